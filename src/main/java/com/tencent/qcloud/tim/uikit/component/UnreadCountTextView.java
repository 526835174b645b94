/*
 * Draws an unread count as white, centred text on a rounded badge filled with the unread_bg
 * colour. All styling is set once in the constructor, so callers only set the text.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 未读数：红底白字的圆角标记
 */
public class UnreadCountTextView extends AppCompatTextView {

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        // The radius is 9dp in pixels. At density 3 it is 27px, so a badge up to 18dp tall gets
        // fully rounded ends.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 9);
        background.setColor(ContextCompat.getColor(context, R.color.unread_bg));
        setBackground(background);
        setTextColor(ContextCompat.getColor(context, R.color.white));
        setGravity(Gravity.CENTER);
    }
}
