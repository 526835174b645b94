/*
 * Serializable carrier of what a chat screen needs: the peer or group id, the conversation type, a
 * title, a friend flag and a conversation id, all filled through setters.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/** What opens a chat: the IM id of the user or group, the type (1 one-to-one, 2 group), the title. */
public class ChatInfo implements Serializable {
    private String id;
    /**
     * AbsChatLayout compares this with V2TIMConversation.V2TIM_GROUP to choose the group or the
     * one-to-one SDK calls.
     */
    private int type;
    private String chatName;
    private boolean isFriend;
    private String conversationId;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getChatName() {
        return chatName;
    }

    public boolean isFriend() {
        return isFriend;
    }
}
