/*
 * ImageView measured as a square by passing the width spec for both dimensions.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class EqualImageView extends ImageView {
    public EqualImageView(Context context) {
        super(context);
    }

    /**
     * The incoming height spec is ignored, so a height set in the layout or by the parent has no
     * effect on measurement.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square view: height follows the width spec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public EqualImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
