/*
 * Captures a message's position and info and hands long presses on its bubble to the content
 * holder.
 */
package chat.message.holder.click;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public final class ContentLongClickListener implements View.OnLongClickListener {
    public final MessageContentHolder holder;
    public final int position;
    public final MessageInfo info;

    public ContentLongClickListener(MessageContentHolder holder, int position, MessageInfo info) {
        this.holder = holder;
        this.position = position;
        this.info = info;
    }

    @Override
    public final boolean onLongClick(View view) {
        holder.onBubbleLongClick(this.position, info, view);
        // Returning true consumes the long press, so no ordinary click fires after it; the holder
        // gets the pressed view as well as the position and message.
        return true;
    }
}
