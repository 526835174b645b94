/*
 * Turns IM SDK messages into MessageInfo. setTimMessage copies the shared fields, then the element
 * type picks msgType and fills extra and dataPath. The build methods create a message through the
 * SDK message manager and wrap it at once, so the returned MessageInfo carries the not-yet-sent IM
 * message.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/** Builds MessageInfo from IM messages, and the IM messages the input bar sends. */
public class MessageInfoUtil {
    public static MessageInfo createMessageInfo(V2TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(msg);
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                // The custom payload bytes are decoded as UTF-8, so extra holds a string.
                info.setExtra(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                // Images carry only a path; extra stays null.
                info.setDataPath(msg.getImageElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                info.setMsgType(MessageInfo.MSG_TYPE_FILE);
                info.setDataPath(msg.getFileElem().getPath());
                // Files keep both the path and the file name, with the name in extra.
                info.setExtra(msg.getFileElem().getFileName());
                break;
            // Any other element type is treated as text; with no text element, extra is "".
            default:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(msg.getTextElem() == null ? "" : msg.getTextElem().getText());
                break;
        }
        return info;
    }

    public static MessageInfo buildTextMessage(String text) {
        return createMessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static MessageInfo buildImageMessage(String path) {
        return createMessageInfo(V2TIMManager.getMessageManager().createImageMessage(path));
    }

    public static MessageInfo buildFileMessage(String path, String fileName) {
        return createMessageInfo(V2TIMManager.getMessageManager().createFileMessage(path, fileName));
    }
}
