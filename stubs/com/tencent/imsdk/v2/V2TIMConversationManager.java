// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    /** count conversations from nextSeq (0 for the first page). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.getInstance().call("conversations", Map.of(), new TypeToken<List<V2TIMConversation>>() {}.getType(),
                new V2TIMValueCallback<List<V2TIMConversation>>() {
                    @Override
                    public void onSuccess(List<V2TIMConversation> all) {
                        int from = (int) Math.min(nextSeq, all.size()), to = Math.min(all.size(), from + count);
                        callback.onSuccess(new V2TIMConversationResult(all.subList(from, to), to < all.size() ? to : -1));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }
                });
    }

    /** Deletes the conversation and its messages for the login user. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.getInstance().call("deleteConversation", Map.of("conversationID", conversationID), Void.class, V2TIMManager.unit(callback));
    }
}
