package chat.layout.handler;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;

/**
 * Deferred task that scrolls the chat list of the layout to its last item when run, after a send or a received message.
 */
public final class ScrollToEndTask implements Runnable {
    /**
     * Holds the layout strongly until the task runs or is dropped.
     */
    public final AbsChatLayout chatLayout;

    @Override
    public final void run() {
        // Runs whenever the task is posted, so the list should already contain the new item by
        // then.
        chatLayout.scrollToEnd();
    }

    public ScrollToEndTask(AbsChatLayout chatLayout) {
        this.chatLayout = chatLayout;
    }
}
