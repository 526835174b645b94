/*
 * Renders a contact-card chat message inside the shared content frame: a bubble background that
 * depends on the sender side, the card's avatar with rounded corners, its nickname, and a click
 * listener on the card layout. initVariableViews looks up the three views from rootView, so it
 * must run before layoutVariableViews writes to them. layoutViews stores the message and position
 * before delegating to the base class, and addMessageContentView later lays out that stored pair
 * again.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.widgets.Round8ImageView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import chat.message.holder.click.CarteMessageClickListener;

/**
 * 名片
 */
public class MessageCarteHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private TextView name;
    private Round8ImageView avatar;

    private View mItemLayout;
    /**
     * Set only by layoutViews; until then addMessageContentView lays out a null message at
     * position 0.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;


    public MessageCarteHolder(View itemView) {
        super(itemView);
    }


    /**
     * 所有自定义View隐藏
     */
    private void hideAll() {
        // rootView must be a RelativeLayout for this cast; every direct child is set to GONE.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * 消息点击事件
     *
     * @param position
     * @param messageInfo 点击的消息数据
     * @param view
     */
    private void dispatchItemClick(int position, MessageInfo messageInfo, View view) {
        onItemClickListener.onMessageOnClick(view, position, messageInfo);
    }

    /**
     * 布局内部文件
     *
     * @param customView
     */
    @Override
    public void addMessageContentView(View customView) {
        hideAll();
        // Calls the base implementation directly, so the stored message and position are reused
        // without being rewritten.
        super.layoutViews(mMessageInfo, mPosition);
        if (customView != null) {
            // Hides whatever the frame already holds so only customView is visible; removing it
            // before adding keeps it from being added twice when it is already a child of the
            // frame.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(customView);
            msgContentFrame.addView(customView);
        }
    }

    @Override
    public void addMessageItemView(View customView) {
        hideAll();
        // Unlike addMessageContentView, this does not re-run the base layout; customView ends up
        // as the last child of rootView.
        if (customView != null) {
            ((RelativeLayout) rootView).removeView(customView);
            ((RelativeLayout) rootView).addView(customView);
        }
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_carte;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_carte_item_layout);
        avatar = rootView.findViewById(R.id.carte_avatar);
        name = rootView.findViewById(R.id.carte_name);
    }


    public void onItemClick(final int position, final MessageInfo messageInfo, View v) {
        onItemClickListener.onMessageOnClick(v, position, messageInfo);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        if (msg.isSelf()) {
            msgContentFrame.setBackgroundResource(R.drawable.chat_right_live_group_bg);
        } else {
            msgContentFrame.setBackgroundResource(R.drawable.chat_other_bg);
        }
        // getCustomMessage must not be null here. The avatar is loaded through
        // TXApplication.getAppContext() with 8-pixel rounded corners, and image_head is shown
        // while loading and when the load fails.
        Glide.with(TXApplication.getAppContext()).load(msg.getCustomMessage().getmBeiTuiRenAvatar()).apply(
                RequestOptions
                        .bitmapTransform(new RoundedCorners(8))
                        .placeholder(R.mipmap.image_head)
                        .error(R.mipmap.image_head)
        ).into(avatar);
        name.setText(msg.getCustomMessage().getmBeiTuiRenNickName());
        // A new listener is built on each bind so a recycled holder reports its current position
        // and message.
        mItemLayout.setOnClickListener(new CarteMessageClickListener(this, position, msg));

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }
}
