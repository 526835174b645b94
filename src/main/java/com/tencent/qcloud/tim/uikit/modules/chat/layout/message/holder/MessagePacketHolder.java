/*
 * Renders a red packet message as an envelope card with a label, a title, a friendly send time and
 * a state line whose text and opacity come from the message's custom int. layoutVariableViews
 * binds the card only when the message carries a CustomMessageBean. It then always sets margins
 * and the envelope background by sender side and strips the content frame's background and
 * padding. initVariableViews must run first, since it finds the five views the other methods
 * write. layoutViews stores the message and position for addMessageContentView, which lays them
 * out again through the base class.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.Date;

import app.core.DateUtilsKt;
import chat.message.holder.click.PacketMessageClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息
 */
public class MessagePacketHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    private static final String TAG = MessagePacketHolder.class.getSimpleName();

    private ViewGroup mItemLayout;
    private TextView mTvPacketTitle;
    private TextView mTvPacketState;
    private TextView mTvTime;
    private TextView mPacketType;

    private MessageInfo mMessageInfo;
    private int mPosition;

    public MessagePacketHolder(View itemView) {
        super(itemView);
    }

    public void onItemClick(final int position, final MessageInfo messageInfo, View v) {
        onItemClickListener.onMessageOnClick(v, position, messageInfo);
    }

    /**
     * getMsgType must not be null. The exclusive type also copies an integer "qunid" from the
     * message's extra JSON into the bean's group id; a JSON error is only printed, and the label
     * is still set.
     */
    private void bindPacketData(final MessageInfo msg, final CustomMessageBean messageBean, final int position) {
        if (messageBean.getMsgType().equals(CustomMessageBean.TYPE_PACK_EXCLUSIVE)) {
            try {
                JSONObject extra = new JSONObject(msg.getExtra().toString());
                if (extra.has("qunid")) {
                    messageBean.setGroupId(extra.getInt("qunid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mPacketType.setText(R.string.avatar_operating_b);
        } else {
            // Other types are labelled by chat kind: lucky_red_envelope in groups, msg_red_pack in
            // one-to-one chats.
            if (msg.isGroup()) {
                mPacketType.setText(R.string.lucky_red_envelope);
            } else {
                mPacketType.setText(R.string.msg_red_pack);
            }
        }

        mTvPacketTitle.setText(messageBean.getName());

        // Message time is in seconds, and the long cast happens before multiplying: 3,000,000 s
        // becomes 3,000,000,000 ms instead of overflowing int (max 2,147,483,647).
        long timestamp = (long) msg.getMsgTime() * 1000;
        mTvTime.setText(DateUtilsKt.getFriendlyTime(new Date(timestamp)));

        // The title set above is written again by updateRedPackState, whichever state applies.
        updateRedPackState(msg, messageBean);
        // setOnClickListener also makes the card clickable again after layoutVariableViews
        // disabled it.
        mItemLayout.setOnClickListener(new PacketMessageClickListener(this, position, msg));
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

    private void setViewMargin(boolean isSelf) {
        ConstraintLayout.LayoutParams paramsTitle = (ConstraintLayout.LayoutParams) mTvPacketTitle.getLayoutParams();
        ConstraintLayout.LayoutParams paramsLabel = (ConstraintLayout.LayoutParams) mPacketType.getLayoutParams();
        // Own and received envelopes use different left margins (65/15 versus 74/24 in dp, before
        // SmartUtil.dp2px), since the two backgrounds differ.
        paramsTitle.leftMargin = SmartUtil.dp2px(isSelf ? 65.0F : 74.0F);
        paramsLabel.leftMargin = SmartUtil.dp2px(isSelf ? 15.0F : 24.0F);
        mTvPacketTitle.setLayoutParams(paramsTitle);
        mPacketType.setLayoutParams(paramsLabel);
    }

    /**
     * Maps getCustomInt to a state. 0 shows red_packet_check at full opacity and 2 shows
     * red_pack_expired. 1 or any other value shows red_pack_received. Every state except 0 dims
     * the card to half opacity.
     */
    private synchronized void updateRedPackState(final MessageInfo msg, final CustomMessageBean messageBean) {
        switch (msg.getCustomInt()) {
            case 0:
                mTvPacketTitle.setText(messageBean.getName());
                mTvPacketState.setText(R.string.red_packet_check);
                mItemLayout.setAlpha(1.0f);
                break;
            case 2:
                mTvPacketTitle.setText(messageBean.getName());
                mTvPacketState.setText(R.string.red_pack_expired);
                mItemLayout.setAlpha(0.5f);
                break;
            case 1:
                mTvPacketTitle.setText(messageBean.getName());
                mTvPacketState.setText(R.string.red_pack_received);
                mItemLayout.setAlpha(0.5f);
                break;
            default:
                mTvPacketTitle.setText(messageBean.getName());
                mTvPacketState.setText(R.string.red_pack_received);
                mItemLayout.setAlpha(0.5f);
                break;
        }
    }

    /**
     * 布局内部文件
     *
     * @param customView
     */
    @Override
    public void addMessageContentView(View customView) {
        hideAll();
        // Calls the base layout directly with the stored message and position, so those fields are
        // not rewritten.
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
        return R.layout.message_adapter_content_packet;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_packet_item_layout);
        mTvPacketTitle = rootView.findViewById(R.id.msg_packet_tv_title);
        mTvPacketState = rootView.findViewById(R.id.msg_packet_tv_state);
        mTvTime = rootView.findViewById(R.id.msg_packet_tv_time);
        mPacketType = rootView.findViewById(R.id.msg_packet_tv_label);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Without a bean the card stays non-clickable; otherwise the setOnClickListener call in
        // bindPacketData turns clicking back on.
        mItemLayout.setClickable(false);
        CustomMessageBean messageBean = msg.getCustomMessage();
        if (messageBean != null) {
            bindPacketData(msg, messageBean, position);
        }
        // Margins and background depend only on the sender side, so they are applied even when no
        // bean was bound.
        setViewMargin(msg.isSelf());
        if (msg.isSelf()) {
            mItemLayout.setBackgroundResource(R.drawable.bg_envelope_b);
        } else {
            mItemLayout.setBackgroundResource(R.drawable.bg_envelope_a);
        }
        // The envelope drawable replaces the usual bubble, so the frame's own background and
        // padding are removed.
        msgContentFrame.setBackground(null);
        msgContentFrame.setPadding(0, 0, 0, 0);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Stored before delegating so addMessageContentView can lay out the same message again.
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);
    }
}
