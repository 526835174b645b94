package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import chat.message.holder.click.TransferMessageClickListener;

public class MessageTransferHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private ConstraintLayout mItemLayout;
    private TextView mTvAmount;
    private TextView mTvMessage;
    private TextView mTvLabel;
    private MessageInfo mMessageInfo;
    private int mPosition;

    public MessageTransferHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_transfer;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_transfer_item_layout);
        mTvAmount = rootView.findViewById(R.id.msg_transfer_tv_amount);
        mTvMessage = rootView.findViewById(R.id.msg_transfer_tv_message);
        mTvLabel = rootView.findViewById(R.id.msg_transfer_tv_label);
    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        this.mMessageInfo = msg;
        this.mPosition = position;

        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        mItemLayout.setClickable(false);
        CustomMessageBean bizMessage = msg.getCustomMessage();
        if (bizMessage != null) {
            mTvAmount.setText(StringUtil.transformMoney(bizMessage.getMoney()));
            mTvMessage.setText(bizMessage.getContent());
            mItemLayout.setOnClickListener(new TransferMessageClickListener(this, position, msg));
        } else {
            mTvAmount.setText("");
            mTvMessage.setText("");
        }

        setViewMargin(msg.isSelf());

        if (msg.isSelf()) {
            mItemLayout.setBackgroundResource(R.drawable.bg_item_transfer_b);
        } else {
            mItemLayout.setBackgroundResource(R.drawable.bg_item_transfer_a);
        }

        msgContentFrame.setBackground(null);
        msgContentFrame.setPadding(0, 0, 0, 0);
    }

    @Override
    public void addMessageItemView(View view) {
        hideAll();
        if (view != null) {
            ((RelativeLayout) rootView).removeView(view);
            ((RelativeLayout) rootView).addView(view);
        }
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }

    @Override
    public void addMessageContentView(View view) {
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view != null) {
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }

    private void hideAll() {
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Dispatch Item click event.
     *
     * @param position index of all of the message list
     * @param msg the message currently clicked
     * @param currentView the item view holder currently clicked
     */
    private void dispatchItemClick(int position, MessageInfo msg, View currentView) {
        onItemClickListener.onMessageOnClick(currentView, position, msg);
    }

    public void notifyItemClick(int position, MessageInfo msg, View currentView) {
        onItemClickListener.onMessageOnClick(currentView, position, msg);
    }

    /**
     * 根据左右消息来调整ViewMargin
     */
    private void setViewMargin(boolean isSelf) {
        ViewGroup.MarginLayoutParams amountMarginParams = (ConstraintLayout.LayoutParams) mTvAmount.getLayoutParams();
        ViewGroup.MarginLayoutParams labelMarginParams = (ConstraintLayout.LayoutParams) mTvLabel.getLayoutParams();
        amountMarginParams.leftMargin = SmartUtil.dp2px(isSelf ? 65 : 74);
        labelMarginParams.leftMargin = SmartUtil.dp2px(isSelf ? 15 : 24);
        mTvAmount.setLayoutParams(amountMarginParams);
        mTvLabel.setLayoutParams(labelMarginParams);
    }
}
