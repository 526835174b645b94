/*
 * Fills the bubble for plain rows: an image for image messages, text for everything else, and a
 * notice in place of the content when the message was revoked. The revoke check comes first. It
 * also hides the avatars and clears the bubble background that MessageContentHolder set just
 * before this call.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Text, image and file messages, and the notice of a revoked message. */
public class MessageTextHolder extends MessageContentHolder {
    /**
     * Assigned from initVariableViews while the super constructor runs; because these fields have
     * no initialiser, those assignments survive.
     */
    private TextView msgBodyText;
    private ImageView msgImage;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
        msgImage = rootView.findViewById(R.id.msg_image_iv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
        boolean revoked = msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE;
        // A revoked image is drawn as text. For example, a revoked image message gives revoked
        // true and image false, so the text view shows with the notice.
        boolean image = !revoked && msg.getMsgType() == MessageInfo.MSG_TYPE_IMAGE;
        msgImage.setVisibility(image ? View.VISIBLE : View.GONE);
        msgBodyText.setVisibility(image ? View.GONE : View.VISIBLE);
        // Normal size and colour are set on every bind, so a holder that last showed a notice does
        // not keep the tips style.
        msgBodyText.setTextSize(properties.getChatContextFontSize());
        msgBodyText.setTextColor(msg.isSelf() ? properties.getRightChatContentFontColor() : properties.getLeftChatContentFontColor());
        if (revoked) {
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.GONE);
            msgContentFrame.setBackground(null);
            msgBodyText.setTextSize(properties.getTipsMessageFontSize());
            msgBodyText.setTextColor(properties.getTipsMessageFontColor());
            // Own messages fill the notice with the revoke_you string; others' messages use the
            // sender's alias or name.
            msgBodyText.setText(itemView.getContext().getString(R.string.revoke_notice, msg.isSelf() ? itemView.getContext().getString(R.string.revoke_you) : msg.getAliasOrName()));
        } else if (image) {
            Glide.with(itemView.getContext()).load(msg.getDataPath()).into(msgImage);
            // Only taps on the image are passed to the adapter's listener.
            msgImage.setOnClickListener(v -> onItemClickListener.onMessageOnClick(v, position, msg));
        } else if (msg.getMsgType() == MessageInfo.MSG_TYPE_FILE) {
            // A file message shows extra inside the file_message string; String.valueOf turns a
            // null extra into the text "null".
            msgBodyText.setText(itemView.getContext().getString(R.string.file_message, String.valueOf(msg.getExtra())));
        } else {
            msgBodyText.setText(String.valueOf(msg.getExtra()));
        }
    }
}
