/*
 * Binds a message item's position and info so that clicks on it reach the holder's item click
 * listener.
 */
package chat.message.holder.click;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageShakeHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public final class ShakeMessageClickListener implements View.OnClickListener {
    public final MessageShakeHolder holder;
    public final int position;
    public final MessageInfo info;

    @Override
    public final void onClick(View view) {
        // The listener is taken from the holder when the click happens, so setting it later still
        // works; the position is fixed at construction.
        holder.onItemClickListener.onMessageOnClick(view, position, info);
    }

    public ShakeMessageClickListener(MessageShakeHolder holder, int position, MessageInfo info) {
        this.holder = holder;
        this.position = position;
        this.info = info;
    }
}
