/*
 * Inflates the title bar layout into itself, keeps its seven child views and implements
 * ITitleBarLayout on them. Click listeners go on the left and right groups, setTitle writes to one
 * of three text views, and the getters expose views for callers to restyle. The int setTitle
 * overloads turn a string resource into text and reuse the String version.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * 页面顶部的标题栏：左边返回，中间标题，右边操作
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {

    private LinearLayout mLeftGroup;
    private LinearLayout mRightGroup;
    private TextView mLeftTitle;
    private TextView mCenterTitle;
    private TextView mRightTitle;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;

    public TitleBarLayout(Context context) {
        // Delegates with null attributes, so bars built in code get the same layout.
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.title_bar_layout, this);
        mLeftGroup = findViewById(R.id.page_title_left_group);
        mRightGroup = findViewById(R.id.page_title_right_group);
        mLeftTitle = findViewById(R.id.page_title_left_text);
        mRightTitle = findViewById(R.id.page_title_right_text);
        mCenterTitle = findViewById(R.id.page_title);
        mLeftIcon = findViewById(R.id.page_title_left_icon);
        mRightIcon = findViewById(R.id.page_title_right_icon);
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        // Set on the whole left group, so a tap on its icon or on its text fires it.
        mLeftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightGroup.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        // Each POSITION writes only its own text view; the other two keep their text.
        switch (position) {
            case LEFT:
                mLeftTitle.setText(title);
                break;
            case RIGHT:
                mRightTitle.setText(title);
                break;
            case MIDDLE:
                mCenterTitle.setText(title);
                break;
        }
    }

    /**
     * 设置中间的标题
     */
    public void setTitle(@StringRes int resId) {
        // Defaults to the middle slot.
        setTitle(getContext().getString(resId), POSITION.MIDDLE);
    }

    public void setTitle(@StringRes int resId, POSITION position) {
        setTitle(getContext().getString(resId), position);
    }

    @Override
    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    @Override
    public void setRightIcon(int resId) {
        // The icon is made visible before its image is set, so each call shows the icon whatever
        // its visibility was.
        mRightIcon.setVisibility(VISIBLE);
        mRightIcon.setImageResource(resId);
    }

    @Override
    public TextView getLeftTitle() {
        return mLeftTitle;
    }

    @Override
    public TextView getMiddleTitle() {
        return mCenterTitle;
    }

    @Override
    public TextView getRightTitle() {
        return mRightTitle;
    }
}
