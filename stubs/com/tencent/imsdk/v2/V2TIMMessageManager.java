// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, text, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        // This stub carries custom data as a UTF-8 string, so bytes that are not valid UTF-8 come
        // back altered. The real SDK keeps the bytes as given.
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, null, new String(data, StandardCharsets.UTF_8));
    }

    /**
     * This stub stores and sends only the local path, and file messages below work the same way.
     * The real SDK uploads the image so that receivers can fetch it.
     */
    public V2TIMMessage createImageMessage(String imagePath) {
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, null, imagePath);
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, fileName, filePath);
    }

    private static V2TIMMessage create(int type, String text, String data) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.msgID = UUID.randomUUID().toString();
        msg.elemType = type;
        msg.text = text;
        msg.data = data;
        msg.sender = V2TIMManager.getInstance().getLoginUser();
        msg.self = true;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        msg.timestamp = System.currentTimeMillis() / 1000;
        return msg;
    }

    /** Sends to receiver (one-to-one) or to groupID; the callback gets the message as the service stored it. */
    public String sendMessage(V2TIMMessage msg, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // This stub ignores priority and onlineUserOnly. The real SDK uses them to rank delivery
        // and to deliver only to users who are online.
        Map<String, Object> body = new HashMap<>();
        body.put("msgID", msg.msgID);
        body.put("userID", receiver == null ? "" : receiver);
        body.put("groupID", groupID == null ? "" : groupID);
        body.put("elemType", msg.elemType);
        body.put("text", msg.text);
        body.put("data", msg.data);
        if (offlinePushInfo != null) {
            body.put("pushTitle", offlinePushInfo.getTitle());
            body.put("pushDesc", offlinePushInfo.getDesc());
        }
        V2TIMManager.getInstance().call("send", body, V2TIMMessage.class, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
                msg.userID = sent.userID;
                msg.groupID = sent.groupID;
                msg.timestamp = sent.timestamp;
                msg.nickName = sent.nickName;
                msg.faceUrl = sent.faceUrl;
                msg.pushTitle = sent.pushTitle;
                msg.pushDesc = sent.pushDesc;
                msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
                if (callback != null) callback.onSuccess(msg);
            }

            @Override
            public void onError(int code, String desc) {
                msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                if (callback != null) callback.onError(code, desc);
            }
        });
        return msg.msgID;
    }

    /** Only the sender revokes; the other side hears onRecvMessageRevoked. */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        V2TIMManager.getInstance().call("revoke", Map.of("msgID", msg.msgID), Void.class, V2TIMManager.unit(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        }));
    }

    /** Deletes the messages for the login user only. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        List<String> ids = new ArrayList<>();
        for (V2TIMMessage m : messages) ids.add(m.msgID);
        V2TIMManager.getInstance().call("delete", Map.of("msgIDs", ids), Void.class, V2TIMManager.unit(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                for (V2TIMMessage m : messages) m.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        }));
    }

    /** Newest first: count messages older than lastMsg (or the newest when lastMsg is null). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(Map.of("userID", userID, "count", count, "lastMsgID", lastMsg == null ? "" : lastMsg.msgID), callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(Map.of("groupID", groupID, "count", count, "lastMsgID", lastMsg == null ? "" : lastMsg.msgID), callback);
    }

    private void history(Map<String, Object> body, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getInstance().call("history", body, new TypeToken<List<V2TIMMessage>>() {}.getType(), callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.getInstance().call("markRead", Map.of("conversationID", "c2c_" + userID), Void.class, V2TIMManager.unit(callback));
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMManager.getInstance().call("markRead", Map.of("conversationID", "group_" + groupID), Void.class, V2TIMManager.unit(callback));
    }

    void onNewMessage(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(msg);
    }

    void onRevoked(String msgID) {
        for (V2TIMAdvancedMsgListener l : listeners) l.onRecvMessageRevoked(msgID);
    }
}
