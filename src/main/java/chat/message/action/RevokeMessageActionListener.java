/*
 * Routes the revoke entry of a message pop-up menu to the message layout's pop action listener
 * with the item's position and message.
 */
package chat.message.action;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public final class RevokeMessageActionListener implements PopActionClickListener {
    public final MessageLayout messageLayout;

    @Override
    public final void onActionClick(int position, Object data) {
        // Data has to be a MessageInfo or the cast throws; the current listener on the layout is
        // read at each click.
        messageLayout.mOnPopActionClickListener.onRevokeMessageClick(position, (MessageInfo) data);
    }

    public RevokeMessageActionListener(MessageLayout messageLayout) {
        this.messageLayout = messageLayout;
    }
}
