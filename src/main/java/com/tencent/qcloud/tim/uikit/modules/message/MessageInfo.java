package com.tencent.qcloud.tim.uikit.modules.message;

/** A chat message as the kit shows it: type, sender, whether it is the user's own, and its content. */
public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0, MSG_TYPE_CUSTOM = 128;
    private int msgType;
    private boolean self;
    private String fromUser, nickName;
    private Object extra;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** The sender's nickname, else the sender's id. */
    public String getAliasOrName() {
        return nickName == null || nickName.isEmpty() ? fromUser : nickName;
    }

    /** The text of a text message; the data of a custom one. */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
