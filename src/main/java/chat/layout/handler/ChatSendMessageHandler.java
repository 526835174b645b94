/*
 * Adapts a chat layout to the input layout's message handler, so each message built from the input
 * is sent through that chat layout.
 */
package chat.layout.handler;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public final class ChatSendMessageHandler implements InputLayout.MessageHandler {
    public final AbsChatLayout chatLayout;

    @Override
    public final void sendMessage(MessageInfo info) {
        // The second argument is always false here; its effect lies in AbsChatLayout.sendMessage.
        chatLayout.sendMessage(info, false);
    }

    public ChatSendMessageHandler(AbsChatLayout chatLayout) {
        this.chatLayout = chatLayout;
    }
}
