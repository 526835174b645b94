package chat.layout.handler;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout$5;

/**
 * Deferred task that scrolls the chat list to its end; it mirrors the other scroll task but wraps
 * a different callback.
 */
public final class ScrollToEndTask5 implements Runnable {
    public final AbsChatLayout$5 task;

    @Override
    public final void run() {
        // this$0 is the enclosing AbsChatLayout of the anonymous callback
        task.this$0.scrollToEnd();
    }

    public ScrollToEndTask5(AbsChatLayout$5 task) {
        this.task = task;
    }
}
