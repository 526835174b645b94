/*
 * Empty view used as a spacer whose height always matches the status bar height.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.statusbar.ScreenMetricsUtil;

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent spec, while height is forced EXACTLY to
        // ScreenMetricsUtil.getStatusBarHeight for this context, so any layout height is ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ScreenMetricsUtil.getStatusBarHeight(getContext()), MeasureSpec.EXACTLY));
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
