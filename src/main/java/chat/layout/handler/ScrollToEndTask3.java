package chat.layout.handler;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout$3;

/**
 * Deferred task that scrolls the chat list of the enclosing layout to its last item when run.
 */
public final class ScrollToEndTask3 implements Runnable {
    public final AbsChatLayout$3 task;

    @Override
    public final void run() {
        // this$0 is the enclosing AbsChatLayout of the anonymous callback
        task.this$0.scrollToEnd();
    }

    public ScrollToEndTask3(AbsChatLayout$3 task) {
        this.task = task;
    }
}
