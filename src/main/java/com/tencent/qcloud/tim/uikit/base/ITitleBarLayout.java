/*
 * Defines the title bar: click listeners for the left and right areas, a title setter whose
 * POSITION picks one of three text slots, and getters for its views.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 标题栏：左、中、右三块，左右各有文字和图标
 */
public interface ITitleBarLayout {

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    ImageView getLeftIcon();

    void setRightIcon(int resId);

    TextView getLeftTitle();

    TextView getMiddleTitle();

    TextView getRightTitle();

    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
