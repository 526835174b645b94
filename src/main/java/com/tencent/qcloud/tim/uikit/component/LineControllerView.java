/*
 * Inflates the row layout into itself and sets the name text from the view's name attribute; a
 * missing attribute leaves the text empty.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 设置等页面中的一行：左边名称，右边箭头
 */
public class LineControllerView extends LinearLayout {

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.line_controller_view, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView, 0, 0);
        ((TextView) findViewById(R.id.line_controller_name)).setText(ta.getString(R.styleable.LineControllerView_name));
        // Recycled once the single value is read.
        ta.recycle();
    }
}
