// Stand-in for the IM SDK's legacy API (com.tencent.imsdk, kept beside v2 by the served SDK): the
// members the app calls, on top of the v2 stand-in.
package com.tencent.imsdk;

/** A conversation as the legacy API names it: its type and its peer (user or group id). */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    public TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }
}
