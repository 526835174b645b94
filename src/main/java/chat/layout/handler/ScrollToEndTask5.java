package chat.layout.handler;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;

/**
 * Deferred task that scrolls the chat list to its end; it mirrors the other scroll task, run after
 * a message is received.
 */
public final class ScrollToEndTask5 implements Runnable {
    public final AbsChatLayout chatLayout;

    @Override
    public final void run() {
        chatLayout.scrollToEnd();
    }

    public ScrollToEndTask5(AbsChatLayout chatLayout) {
        this.chatLayout = chatLayout;
    }
}
