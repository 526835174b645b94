/*
 * Renders a window-shake chat message as a bubble whose background follows the sender side; its
 * layout gets a ShakeMessageClickListener on each bind. initVariableViews must have found that
 * layout before layoutVariableViews runs. layoutViews stores the message and position before
 * delegating, and addMessageContentView reuses them to re-run the base layout after hiding
 * rootView's children.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import chat.message.holder.click.ShakeMessageClickListener;

/**
 * 窗口抖动
 */
public class MessageShakeHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    private View mItemLayout;

    private MessageInfo mMessageInfo;
    private int mPosition;

    public MessageShakeHolder(View itemView) {
        super(itemView);
    }

    public void onItemClick(final int position, final MessageInfo messageInfo, View v) {
        onItemClickListener.onMessageOnClick(v, position, messageInfo);
    }

    /**
     * 所有自定义View隐藏
     */
    private void hideAll() {
        // rootView must be a RelativeLayout; every direct child is set to GONE.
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
        // Uses the base layout directly, so the stored message and position are not rewritten;
        // they are null and 0 if layoutViews has not run yet.
        super.layoutViews(mMessageInfo, mPosition);
        if (customView != null) {
            // Hides existing frame children so only customView shows; removing it first keeps it
            // from being added twice.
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
        // customView becomes the last child of rootView; the base layout is not re-run.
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
        return R.layout.message_adapter_content_shake;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_shake_item_layout);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        if (msg.isSelf()) {
            msgContentFrame.setBackgroundResource(R.drawable.chat_right_live_group_bg);
        } else {
            msgContentFrame.setBackgroundResource(R.drawable.chat_other_bg);
        }
        // A fresh listener on each bind makes a recycled holder report its current position and
        // message.
        mItemLayout.setOnClickListener(new ShakeMessageClickListener(this, position, msg));
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);
    }
}
