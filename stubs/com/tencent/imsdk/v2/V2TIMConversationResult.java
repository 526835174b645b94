// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import java.util.List;

/** One page of conversations, newest first; nextSeq is where the next page starts. */
public class V2TIMConversationResult {
    final List<V2TIMConversation> conversations;
    final long nextSeq;

    V2TIMConversationResult(List<V2TIMConversation> conversations, long nextSeq) {
        this.conversations = conversations;
        this.nextSeq = nextSeq;
    }

    public List<V2TIMConversation> getConversationList() {
        return conversations;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinished() {
        return nextSeq < 0;
    }
}
