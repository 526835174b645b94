/*
 * Binds a message's position and info so that a click on the sender's avatar reaches the holder's
 * item click listener.
 */
package chat.message.holder.click;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public final class ContentUserIconClickListener implements View.OnClickListener {
    public final MessageContentHolder holder;
    public final int position;
    public final MessageInfo info;

    @Override
    public final void onClick(View view) {
        // The listener is fetched from the holder at click time and must be set by then; the
        // position passed is the one captured at construction.
        holder.onItemClickListener.onUserIconClick(view, position, info);
    }

    public ContentUserIconClickListener(MessageContentHolder holder, int position, MessageInfo info) {
        this.holder = holder;
        this.position = position;
        this.info = info;
    }
}
