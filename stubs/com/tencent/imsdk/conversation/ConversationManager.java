// Stand-in for the IM SDK's legacy API (com.tencent.imsdk, kept beside v2 by the served SDK): the
// members the app calls, on top of the v2 stand-in.
// Its calls block until the service answers: the app runs them off the main thread.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /** The login user's conversations; empty when the service can't be asked. */
    public Collection<TIMConversation> getConversationList() {
        CompletableFuture<List<TIMConversation>> result = new CompletableFuture<>();
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult page) {
                List<TIMConversation> out = new ArrayList<>();
                for (V2TIMConversation c : page.getConversationList()) {
                    boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
                    out.add(new TIMConversation(group ? TIMConversationType.Group : TIMConversationType.C2C, group ? c.getGroupID() : c.getUserID()));
                }
                result.complete(out);
            }

            @Override
            public void onError(int code, String desc) {
                result.complete(new ArrayList<>());
            }
        });
        return await(result, new ArrayList<>());
    }

    /** Deletes the conversation and its messages for the login user; true when done. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        String id = (type == TIMConversationType.Group ? "group_" : "c2c_") + peer;
        V2TIMManager.getConversationManager().deleteConversation(id, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                result.complete(true);
            }

            @Override
            public void onError(int code, String desc) {
                result.complete(false);
            }
        });
        return await(result, false);
    }

    private static <T> T await(CompletableFuture<T> result, T otherwise) {
        try {
            return result.get(20, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            return otherwise;
        }
    }
}
