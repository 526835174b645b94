// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;

/** One message: text, custom data, an image or a file (by path), in a one-to-one chat (userID) or a group (groupID). */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1, V2TIM_ELEM_TYPE_CUSTOM = 2, V2TIM_ELEM_TYPE_IMAGE = 3, V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_MSG_STATUS_SENDING = 1, V2TIM_MSG_STATUS_SEND_SUCC = 2, V2TIM_MSG_STATUS_SEND_FAIL = 3,
            V2TIM_MSG_STATUS_HAS_DELETED = 4, V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;
    String msgID, sender, userID, groupID, nickName, faceUrl, text, data, pushTitle, pushDesc;
    int elemType, status;
    transient int localCustomInt;
    long timestamp;
    boolean self;

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The other party of a one-to-one chat; empty in a group. */
    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIM_ELEM_TYPE_TEXT ? new V2TIMTextElem(text) : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIM_ELEM_TYPE_CUSTOM ? new V2TIMCustomElem(data == null ? null : data.getBytes(StandardCharsets.UTF_8)) : null;
    }

    /** The image's path, kept in data. */
    public V2TIMImageElem getImageElem() {
        return elemType == V2TIM_ELEM_TYPE_IMAGE ? new V2TIMImageElem(data) : null;
    }

    /** The file's path in data, its name in text. */
    public V2TIMFileElem getFileElem() {
        return elemType == V2TIM_ELEM_TYPE_FILE ? new V2TIMFileElem(data, text) : null;
    }

    /** A number kept on this device only, not sent. */
    public int getLocalCustomInt() {
        // Kept only on this object, so a message fetched again from history has 0 here; the SDK
        // keeps the value in its local store.
        return localCustomInt;
    }

    public void setLocalCustomInt(int value) {
        localCustomInt = value;
    }

    /** Seconds since the epoch, the server's time of the send. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        if (pushTitle == null && pushDesc == null) return null;
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setTitle(pushTitle);
        info.setDesc(pushDesc);
        return info;
    }
}
