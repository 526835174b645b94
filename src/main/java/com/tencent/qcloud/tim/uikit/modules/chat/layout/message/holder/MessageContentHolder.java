/*
 * Draws the parts common to messages from a person: the avatar on the sender's side, the name in
 * groups, the bubble background, the sending spinner and the click handlers. The constructor finds
 * these views and then calls inflateVariableViews, which puts the subclass's own layout into the
 * bubble. layoutViews sets the common state and calls layoutVariableViews last, so a subclass can
 * override anything set here.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import chat.message.holder.click.ContentLongClickListener;
import chat.message.holder.click.ContentUserIconClickListener;

/** A message with the sender's avatar on its side, a bubble and the send state. */
public abstract class MessageContentHolder extends MessageEmptyHolder {
    public ImageView leftUserIcon, rightUserIcon, isReadIcon;
    public TextView usernameText;
    public ProgressBar sendingProgress;
    public ViewGroup rl_ItemAll;
    public View dividerLine;

    public MessageContentHolder(View itemView) {
        super(itemView);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        isReadIcon = itemView.findViewById(R.id.is_read_iv);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        rl_ItemAll = itemView.findViewById(R.id.rl_item_all);
        dividerLine = itemView.findViewById(R.id.divider_line);
        // This runs inside the constructor, before subclass field initialisers. A subclass must
        // find its views in initVariableViews and give those fields no initialiser, or Java would
        // reset them after this call.
        inflateVariableViews();
    }

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
        // Own messages show the right avatar and others the left. Both are set on each bind
        // because a reused holder may have drawn the other side before.
        leftUserIcon.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(msg.isSelf() ? View.VISIBLE : View.GONE);
        // The name shows only on others' messages in a group.
        usernameText.setVisibility(msg.isGroup() && !msg.isSelf() ? View.VISIBLE : View.GONE);
        usernameText.setText(msg.getAliasOrName());
        msgContentFrame.setBackground(msg.isSelf() ? properties.getRightBubble() : properties.getLeftBubble());
        // The spinner follows the SDK message's own status, not MessageInfo's.
        sendingProgress.setVisibility(msg.getTimMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        isReadIcon.setVisibility(View.GONE);
        // New listeners on each bind carry the current position and message, so a reused holder
        // does not report an earlier row.
        leftUserIcon.setOnClickListener(new ContentUserIconClickListener(this, position, msg));
        rightUserIcon.setOnClickListener(new ContentUserIconClickListener(this, position, msg));
        msgContentFrame.setOnLongClickListener(new ContentLongClickListener(this, position, msg));
        // Called last so the subclass's choices win over the common ones above.
        layoutVariableViews(msg, position);
    }

    /** A long press on the bubble. */
    public void onBubbleLongClick(int position, MessageInfo msg, View view) {
        // Forwards to the listener the adapter set on the most recent bind.
        onItemClickListener.onMessageLongClick(view, position, msg);
    }
}
