package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

/** One message of a chat as the message list shows it, made from an IM message by MessageInfoUtil. */
public class MessageInfo {
    /**
     * Set by MessageInfoUtil.createMessageInfo from the IM message's element type.
     */
    public static final int MSG_TYPE_TEXT = 0, MSG_TYPE_IMAGE = 1, MSG_TYPE_FILE = 2, MSG_TYPE_CUSTOM = 3;
    /** A revoked message, shown as a notice. */
    public static final int MSG_STATUS_REVOKE = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;

    private V2TIMMessage timMessage;
    private String id, fromUser, nickName, dataPath;
    private Object extra;
    private int msgType, status;
    private long msgTime;
    private boolean self, group;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    /**
     * The fields are copied once. Later changes on the IM message don't show here, except
     * getCustomInt, which reads it live, and status, which setStatus changes locally.
     */
    void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
        id = timMessage.getMsgID();
        fromUser = timMessage.getSender();
        nickName = timMessage.getNickName();
        msgTime = timMessage.getTimestamp();
        status = timMessage.getStatus();
        self = timMessage.isSelf();
        // Counts as a group message only when the group id is neither null nor empty.
        group = !TextUtils.isEmpty(timMessage.getGroupID());
    }

    public String getId() {
        return id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isGroup() {
        return group;
    }

    /** The text, or the custom data as a JSON string, or the file's name. */
    public Object getExtra() {
        return extra;
    }

    void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The image's or file's path. */
    public String getDataPath() {
        return dataPath;
    }

    void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /** The red packet's state (0 open, 1 received, 2 expired), kept on the IM message on this device. */
    public int getCustomInt() {
        // Read from the IM message on each call, so it throws NullPointerException before
        // setTimMessage has run.
        return timMessage.getLocalCustomInt();
    }

    public CustomMessageBean getCustomMessage() {
        // null for every type except custom.
        return msgType == MSG_TYPE_CUSTOM ? CustomMessageHelper.extractCustomData(this) : null;
    }

    public String getAliasOrName() {
        // Falls back to the sender's id when the nickname is null or empty.
        return TextUtils.isEmpty(nickName) ? fromUser : nickName;
    }
}
