package chat.layout.handler;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;

/**
 * Deferred task that scrolls the chat list of the layout to its last item when run, after a send.
 */
public final class ScrollToEndTask3 implements Runnable {
    public final AbsChatLayout chatLayout;

    @Override
    public final void run() {
        chatLayout.scrollToEnd();
    }

    public ScrollToEndTask3(AbsChatLayout chatLayout) {
        this.chatLayout = chatLayout;
    }
}
