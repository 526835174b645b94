package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/** Turns IM SDK messages into the kit's MessageInfo. */
public class MessageInfoUtil {
    /** Null for a message of a kind the kit does not show. */
    public static MessageInfo createMessageInfo(V2TIMMessage msg) {
        if (msg == null) return null;
        MessageInfo info = new MessageInfo();
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setNickName(msg.getNickName());
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(msg.getTextElem().getText());
        } else if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            byte[] data = msg.getCustomElem().getData();
            info.setExtra(data == null ? null : new String(data, StandardCharsets.UTF_8));
        } else {
            return null;
        }
        return info;
    }
}
