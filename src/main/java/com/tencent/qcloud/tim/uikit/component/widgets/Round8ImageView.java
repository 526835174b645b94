/*
 * Rounded-corner image view that replaces RoundImageView's radius with a fixed 8dp, for example
 * 24px at density 3.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 8dp 圆角的图片
 */
public class Round8ImageView extends RoundImageView {

    public Round8ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getRadius() {
        return getResources().getDisplayMetrics().density * 8;
    }
}
