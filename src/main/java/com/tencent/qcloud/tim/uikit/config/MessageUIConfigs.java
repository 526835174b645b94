/*
 * Fills the message layout's Properties object with fixed avatar, bubble, name, content, tip and
 * time styling, and resolves drawables and colours through ContextUtils. It only writes values and
 * returns nothing, and each call writes the same values again.
 */
package com.tencent.qcloud.tim.uikit.config;

import android.view.View;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;

import app.core.ContextUtils;

public class MessageUIConfigs {
    public static void setupProperties() {
        // Every setter below writes into the object returned by getInstance, so the settings take
        // effect only through that instance.
        MessageLayoutUI.Properties messageProperties = MessageLayoutUI.Properties.getInstance();
        messageProperties.setAvatarRadius(10);//设置头像圆角大小
        messageProperties.setAvatarSize(new int[]{40, 40});//设置头像大小
        messageProperties.setAvatar(R.drawable.default_head);//设置默认头像

        // 气泡
        messageProperties.setRightBubble(ContextUtils.getDrawable(R.drawable.chat_bubble_myself));
        // The left bubble serves other people's messages and pairs with the left content colour
        // below, just as the right bubble above pairs with the colour for one's own messages.
        messageProperties.setLeftBubble(ContextUtils.getDrawable(R.drawable.chat_other_bg));

        //设置默认名字字体大小
        messageProperties.setNameFontSize(12);
        //设置默认名字字体颜色
        messageProperties.setNameFontColor(ContextUtils.getColor(R.color.main_text9));


        //设置左侧名字展示
        messageProperties.setLeftNameVisibility(View.VISIBLE);
        //设置右侧名字展示
        messageProperties.setRightNameVisibility(View.VISIBLE);

        //设置消息的字体大小
        messageProperties.setChatContextFontSize(16);
        //设置默认我的消息字体颜色
        messageProperties.setRightChatContentFontColor(ContextUtils.getColor(R.color.white));
        //设置默认他人消息字体颜色
        messageProperties.setLeftChatContentFontColor(ContextUtils.getColor(R.color.color_black_1F));


        //设置提示消息的气泡状背景
        messageProperties.setTipsMessageBubble(null);
        //设置提示消息的字体大小
        messageProperties.setTipsMessageFontSize(13);
        //设置提示消息的字体颜色
        messageProperties.setTipsMessageFontColor(ContextUtils.getColor(R.color.main_text9));

        //设置时间的气泡背景
        messageProperties.setChatTimeBubble(null);
        //设置时间的字体大小
        messageProperties.setChatTimeFontSize(13);
        //设置时间的字体颜色
        messageProperties.setChatTimeFontColor(ContextUtils.getColor(R.color.main_text9));
    }
}
