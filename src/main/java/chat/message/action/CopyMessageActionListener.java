/*
 * Routes the copy entry of a message pop-up menu to the message layout's pop action listener,
 * passing the item's position and message.
 */
package chat.message.action;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public final class CopyMessageActionListener implements PopActionClickListener {
    public final MessageLayout messageLayout;

    @Override
    public final void onActionClick(int position, Object data) {
        // The data must be a MessageInfo, or the cast throws; the listener field is read on each
        // click, so a later replacement is the one called.
        messageLayout.mOnPopActionClickListener.onCopyClick(position, (MessageInfo) data);
    }

    public CopyMessageActionListener(MessageLayout messageLayout) {
        this.messageLayout = messageLayout;
    }
}
