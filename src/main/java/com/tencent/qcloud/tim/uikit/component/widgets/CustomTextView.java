/*
 * TextView that can give every compound drawable a fixed size and draw its text fake bold, both
 * from XML attributes. The constructor reads the sizes, then sets the current drawables again so
 * the overridden setters apply bounds; later calls to either setter resize incoming drawables the
 * same way. Resizing happens only when both width and height are positive.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qcloud.tim.uikit.R;

public class CustomTextView extends AppCompatTextView {

    private static final String TAG = "CustomTextView";
    /**
     * Width and height fall back to drawableSize, which defaults to -1; e.g. drawableSize 20px
     * alone gives 20 by 20, while drawableWidth 16px alone leaves height at -1 and turns resizing
     * off.
     */
    private final int mDrawableWidth;
    private final int mDrawableHeight;

    public CustomTextView(Context context) {
        this(context, null);
    }

    private void setDrawableSize() {
        Log.d(TAG, "setDrawableSize: " + mDrawableWidth + ", " + mDrawableHeight);
        // Relative drawables are read and set back unchanged so the override below sets their
        // bounds.
        Drawable[] drawable = getCompoundDrawablesRelative();
        this.setCompoundDrawablesRelative(drawable[0], drawable[1],
                drawable[2], drawable[3]);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Every drawable gets bounds starting at the origin, so all four share one size whatever
        // their intrinsic size.
        if (mDrawableWidth > 0 && mDrawableHeight > 0) {
            if (left != null) {
                left.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
            if (top != null) {
                top.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
            if (right != null) {
                right.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        if (mDrawableWidth > 0 && mDrawableHeight > 0) {
            if (start != null) {
                start.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
            if (top != null) {
                top.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
            if (end != null) {
                end.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
        }
        super.setCompoundDrawablesRelative(start, top, end, bottom);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        int drawableSize = a.getDimensionPixelSize(R.styleable.CustomTextView_drawableSize, -1);
        mDrawableWidth = a.getDimensionPixelSize(R.styleable.CustomTextView_drawableWidth, drawableSize);
        mDrawableHeight = a.getDimensionPixelSize(R.styleable.CustomTextView_drawableHeight, drawableSize);
        boolean isFakeBold = a.getBoolean(R.styleable.CustomTextView_isFakeBold, false);
        // recycle comes after every value is read; the TypedArray must not be used afterwards.
        a.recycle();
        // Needed because calls made while the superclass constructor runs see both final fields
        // still at 0 and skip resizing.
        if (mDrawableWidth > 0 && mDrawableHeight > 0) {
            setDrawableSize();
        }
        this.getPaint().setFakeBoldText(isFakeBold);
    }
}
