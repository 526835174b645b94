/*
 * Clips its drawing to a rounded rectangle whose radius comes from getRadius(). By default the
 * radius is half the smaller side, which makes a circle, and subclasses can override it.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused for every draw and reset first, so onDraw allocates no path.
     */
    private final Path mClip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 圆角半径，默认为宽高中较小者的一半，即圆形
     */
    protected float getRadius() {
        // A 100x60 view gives a radius of 30: a pill shape, which is circular only when the view
        // is square.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        mClip.addRoundRect(0, 0, getWidth(), getHeight(), getRadius(), getRadius(), Path.Direction.CW);
        // save and restore keep the clip limited to this view's own drawing.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
