/*
 * Shows custom notification messages as a full-width row with an optional icon and text, and
 * collapses the row to zero height when the current account should not see it. layoutVariableViews
 * takes the message's CustomMessageBean and sends group messages to bindGroupMessage and all
 * others to bindMessage. It then hides the read mark and sending progress, drops the bubble
 * background and sets the row width to the screen width. Both bind methods compare the bean's
 * TXCode with the logged-in account's TXCode from AccountManager. Each resets rl_ItemAll to wrap
 * content before it may set it to 0. initVariableViews must run before binding, since it finds the
 * row, icon and text views.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.core.ContextUtils;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 通知消息和发送消息状态设为一体
 */
public class MessageNotificationHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    private static final String TAG = "MessageNotificationHold";

    /**
     * Taken from itemView in the constructor and used to read the user label string.
     */
    private Context mContext;

    private ViewGroup mItemLayout;
    private ImageView mIvIcon;
    private TextView mTvContent;

    private MessageInfo mMessageInfo;
    private int mPosition;

    public MessageNotificationHolder(View itemView) {
        super(itemView);
        mContext = this.itemView.getContext();
    }

    /**
     * Builds the row text from the bean content with the user label and ":" stripped, and picks
     * the row's visibility by message type.
     */
    private void bindGroupMessage(final MessageInfo msg, final CustomMessageBean messageBean, final int position) {
        String txCode = AccountManager.instance().getTXCode();
        String prefix = mContext.getString(R.string.user);
        String suffix = ":";
        // Removes every occurrence of the user label and of ":" from the content, if any. Both are
        // used as regular expressions, so any special characters in the label would be read as a
        // pattern.
        String messageContent = messageBean.getContent() == null ? null : messageBean.getContent().replaceAll(prefix, "").replaceAll(suffix, "");
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // With null content the spannable stays empty, so a shown row has no text.
        if (messageContent != null) {
            spannable.append(messageContent);
            // Only text ending in "红包" gets a clickable span, which runs from the last occurrence
            // to the end: for "abc红包" (length 5) it covers indexes 3 to 5.
            if (messageContent.endsWith("红包")) {
                ClickableSpan packet = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        onItemClickListener.onMessageOnClick(widget, position, msg);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The span is drawn without an underline in the red_pack_notif_text color,
                        // so the link looks like tinted text.
                        ds.setUnderlineText(false);
                        ds.setColor(rootView.getResources().getColor(R.color.red_pack_notif_text));
                    }
                };
                int start = messageContent.lastIndexOf("红包");
                spannable.setSpan(packet, start, messageContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A TextView needs LinkMovementMethod to pass taps to a ClickableSpan; it is set
                // only when a span is added.
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // Starts from wrap content because a recycled holder may have been collapsed to 0 by a
        // previous bind.
        ViewGroup.LayoutParams layoutParams = rl_ItemAll.getLayoutParams();
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        // Group notifications show their text without the icon and hide both avatars.
        if (CustomMessageBean.TYPE_GROUP_NOTIFICATION.equals(messageBean.getMsgType())) {
            mItemLayout.setVisibility(View.VISIBLE);
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.GONE);
            mTvContent.setText(spannable);
            mIvIcon.setVisibility(View.GONE);
        } else if (CustomMessageBean.TYPE_PACK_RECEIVED.equals(messageBean.getMsgType())
                && TextUtils.equals(messageBean.getTXCode(), txCode)) {
            // Received-packet notices show text with the icon, but only when the bean's TXCode
            // equals the current account's.
            mItemLayout.setVisibility(View.VISIBLE);
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.GONE);
            mTvContent.setText(spannable);
            mIvIcon.setVisibility(View.VISIBLE);
        } else {
            // Every other case, including a received notice for another account, hides the row and
            // collapses its height to 0.
            mItemLayout.setVisibility(View.GONE);
            layoutParams.height = 0;
        }
    }

    /**
     * 绑定消息，隐藏与身份个人没有关系的消息
     *
     * @param msg
     * @param messageBean
     */
    private void bindMessage(MessageInfo msg, CustomMessageBean messageBean) {
        // Collapsed height; the row is hidden by setting rl_ItemAll to this value.
        int height = 0;
        ViewGroup.LayoutParams layoutParams = rl_ItemAll.getLayoutParams();
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        String txCode = AccountManager.instance().getTXCode();
        // Type "7" with content is shown with the icon only to the account whose TXCode matches.
        // For other accounts the row is collapsed on the sender's own side and shows the content
        // without the icon on the receiving side; any other type or empty content is fully
        // collapsed and cleared.
        if (CustomMessageBean.TYPE_PACK_CLAIMED.equals(messageBean.getMsgType())
                && !TextUtils.isEmpty(messageBean.getContent())) {
            Log.i(TAG, messageBean.getTXCode() + "===code===" + txCode);
            if (TextUtils.equals(messageBean.getTXCode(), txCode)) {
                mItemLayout.setVisibility(View.VISIBLE);
                leftUserIcon.setVisibility(View.GONE);
                String prefix = mContext.getString(R.string.user);
                String suffix = ":";
                // For the matching account the user label and ":" are removed from the text, as in
                // bindGroupMessage.
                mTvContent.setText(messageBean.getContent().replaceAll(prefix, "").replaceAll(suffix, ""));
                mIvIcon.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = msg.isSelf() ? height : ConstraintLayout.LayoutParams.WRAP_CONTENT;
                mItemLayout.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
                mTvContent.setText(messageBean.getContent());
                mIvIcon.setVisibility(View.GONE);
            }
        } else {
            layoutParams.height = height;
            mItemLayout.setVisibility(View.GONE);
            leftUserIcon.setVisibility(View.GONE);
            // Clears the text so a recycled view shows nothing stale.
            mTvContent.setText("");
            mIvIcon.setVisibility(View.GONE);
        }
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
     * 布局内部文件
     *
     * @param customView
     */
    @Override
    public void addMessageContentView(View customView) {
        hideAll();
        // Re-runs the base layout with the message and position stored by layoutViews, bypassing
        // this class's override.
        super.layoutViews(mMessageInfo, mPosition);
        if (customView != null) {
            // Hides existing frame children so only customView shows; it is removed first so it is
            // never added twice to the frame.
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
        return R.layout.message_adapter_content_notification;
    }

    @Override
    public void initVariableViews() {
        // Looks up the row, icon and text that both bind methods write; binding before this would
        // hit null fields.
        mItemLayout = rootView.findViewById(R.id.msg_notify_item_layout);
        mIvIcon = rootView.findViewById(R.id.msg_notif_iv_icon);
        mTvContent = rootView.findViewById(R.id.msg_notif_tv_content);

        // Sets the divider to a height of SmartUtil.dp2px(3.0F).
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
        layoutParams.height = SmartUtil.dp2px(3.0F);
        dividerLine.setLayoutParams(layoutParams);
        dividerLine.invalidate();
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // The row itself is made non-clickable; taps on group text go through the red packet span.
        mItemLayout.setClickable(false);
        CustomMessageBean messageBean = msg.getCustomMessage();
        // Without a bean neither bind method runs, so text, visibility and height keep whatever
        // the previous bind left.
        if (messageBean != null) {
            if (msg.isGroup()) {
                bindGroupMessage(msg, messageBean, position);
            } else {
                bindMessage(msg, messageBean);
            }
        }
        // Notification rows show no read mark, no sending progress and no bubble background.
        isReadIcon.setVisibility(View.GONE);
        sendingProgress.setVisibility(View.GONE);
        msgContentFrame.setBackground(null);
        // Overrides the item's width on every bind with the screen's width.
        mItemLayout.getLayoutParams().width = ContextUtils.getScreenWidth(itemView.getContext());
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Stored before delegating so addMessageContentView can lay out the same message again.
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);
    }
}
