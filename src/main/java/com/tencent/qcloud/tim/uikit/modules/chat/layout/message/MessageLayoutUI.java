/*
 * Holds the message list's view and one shared set of drawing settings. MessageLayoutUI is a
 * RecyclerView that sets up its own vertical LinearLayoutManager, so a layout file only has to
 * name it. Properties is a single instance created up front. The message holders read it each time
 * they bind a row. A setting changed later shows on rows bound after the change, while rows
 * already on screen keep the old look until they are bound again.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The message list's view: a vertical RecyclerView, drawn as Properties say. */
public class MessageLayoutUI extends RecyclerView {
    /**
     * This two-argument form is the one layout inflation calls when the view is declared in XML.
     */
    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayoutManager built from a context alone is vertical and not reversed, so
        // position 0, the adapter's oldest message, sits at the top.
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** How messages are drawn, set once by MessageUIConfigs; sizes in dp or sp. */
    public static class Properties {
        /**
         * Created when the class loads, so getInstance never returns null and needs no locking.
         */
        private static final Properties INSTANCE = new Properties();
        /**
         * These ints stay 0 until set. Text sizes go to TextView.setTextSize, which reads them as
         * sp. Colours are packed ARGB ints, so an unset colour of 0 draws transparent text.
         */
        private int avatarRadius, avatar, nameFontSize, nameFontColor, leftNameVisibility, rightNameVisibility, chatContextFontSize,
                rightChatContentFontColor, leftChatContentFontColor, tipsMessageFontSize, tipsMessageFontColor, chatTimeFontSize, chatTimeFontColor;
        /**
         * Keeps the caller's array itself, so later writes to that array show through here.
         */
        private int[] avatarSize;
        /**
         * Null until set; a holder passing null to setBackground draws the bubble with no
         * background at all.
         */
        private Drawable rightBubble, leftBubble, tipsMessageBubble, chatTimeBubble;

        public static Properties getInstance() {
            return INSTANCE;
        }

        public void setAvatarRadius(int avatarRadius) {
            this.avatarRadius = avatarRadius;
        }

        public void setAvatarSize(int[] avatarSize) {
            this.avatarSize = avatarSize;
        }

        public void setAvatar(int avatar) {
            this.avatar = avatar;
        }

        /**
         * MessageContentHolder puts this bubble behind messages whose isSelf is true and the left
         * one behind all others.
         */
        public void setRightBubble(Drawable rightBubble) {
            this.rightBubble = rightBubble;
        }

        public Drawable getRightBubble() {
            return rightBubble;
        }

        public void setLeftBubble(Drawable leftBubble) {
            this.leftBubble = leftBubble;
        }

        public Drawable getLeftBubble() {
            return leftBubble;
        }

        public void setNameFontSize(int nameFontSize) {
            this.nameFontSize = nameFontSize;
        }

        public void setNameFontColor(int nameFontColor) {
            this.nameFontColor = nameFontColor;
        }

        public void setLeftNameVisibility(int leftNameVisibility) {
            this.leftNameVisibility = leftNameVisibility;
        }

        public void setRightNameVisibility(int rightNameVisibility) {
            this.rightNameVisibility = rightNameVisibility;
        }

        /**
         * MessageTextHolder reads this as the body text size for ordinary messages.
         */
        public void setChatContextFontSize(int chatContextFontSize) {
            this.chatContextFontSize = chatContextFontSize;
        }

        public int getChatContextFontSize() {
            return chatContextFontSize;
        }

        public void setRightChatContentFontColor(int rightChatContentFontColor) {
            this.rightChatContentFontColor = rightChatContentFontColor;
        }

        public int getRightChatContentFontColor() {
            return rightChatContentFontColor;
        }

        public void setLeftChatContentFontColor(int leftChatContentFontColor) {
            this.leftChatContentFontColor = leftChatContentFontColor;
        }

        public int getLeftChatContentFontColor() {
            return leftChatContentFontColor;
        }

        public void setTipsMessageBubble(Drawable tipsMessageBubble) {
            this.tipsMessageBubble = tipsMessageBubble;
        }

        /**
         * Used instead of the content size when drawing the revoked-message notice.
         */
        public void setTipsMessageFontSize(int tipsMessageFontSize) {
            this.tipsMessageFontSize = tipsMessageFontSize;
        }

        public int getTipsMessageFontSize() {
            return tipsMessageFontSize;
        }

        public void setTipsMessageFontColor(int tipsMessageFontColor) {
            this.tipsMessageFontColor = tipsMessageFontColor;
        }

        public int getTipsMessageFontColor() {
            return tipsMessageFontColor;
        }

        public void setChatTimeBubble(Drawable chatTimeBubble) {
            this.chatTimeBubble = chatTimeBubble;
        }

        public void setChatTimeFontSize(int chatTimeFontSize) {
            this.chatTimeFontSize = chatTimeFontSize;
        }

        public void setChatTimeFontColor(int chatTimeFontColor) {
            this.chatTimeFontColor = chatTimeFontColor;
        }
    }
}
