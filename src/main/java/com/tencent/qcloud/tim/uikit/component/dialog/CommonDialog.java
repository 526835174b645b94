/*
 * Builds a styled dialog from a layout that holds a title, a message, an optional custom content
 * area and up to two buttons. Builder collects text, colors, listeners and a layout id. create()
 * inflates the layout, passes it to the private constructor, then shows or hides each part
 * according to what was set. The dialog itself only finds and bolds its views, and every
 * visibility decision is made in create(), so each call returns a new dialog built from the
 * builder's current state.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.tencent.qcloud.tim.uikit.R;

import app.core.ActivityUtils;

public class CommonDialog extends Dialog {

    private TextView mBtnNegative;
    private TextView mBtnPositive;
    private View     mButtonDivider;

    private LinearLayout mContentLayout;

    private TextView mTvMessage;

    private TextView mTvTitle;

    /**
     * This runs from the constructor after super(). Views are cached by id, so any layout given
     * through Builder.setLayoutID must contain every one of these ids.
     */
    private void setupViews(View view) {
        setContentView(view);

        mTvTitle = view.findViewById(R.id.common_dialog_tv_title);
        mTvMessage = view.findViewById(R.id.common_dialog_tv_message);
        mContentLayout = view.findViewById(R.id.common_dialog_content);
        mBtnPositive = view.findViewById(R.id.common_dialog_btn_positive);
        mBtnNegative = view.findViewById(R.id.common_dialog_btn_negative);
        mButtonDivider = view.findViewById(R.id.common_dialog_button_divider);

        // Fake bold draws a synthetic bold stroke on the existing paint, so the title and buttons
        // look bold whatever typeface the layout gives them.
        mTvTitle.getPaint().setFakeBoldText(true);
        mBtnPositive.getPaint().setFakeBoldText(true);
        mBtnNegative.getPaint().setFakeBoldText(true);
    }

    /**
     * These getters expose the cached views so callers can restyle a dialog after create().
     * Changes made through them override what the builder applied.
     */
    public View getButtonDivider() {
        return mButtonDivider;
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    public TextView getMessage() {
        return mTvMessage;
    }

    public TextView getNegativeButton() {
        return mBtnNegative;
    }

    public TextView getPositiveButton() {
        return mBtnPositive;
    }

    public TextView getTitle() {
        return mTvTitle;
    }

    /**
     * The constructor is private, so dialogs come only from Builder.create(), which relies on
     * setupViews having filled the fields before it touches them.
     */
    private CommonDialog(Context context, @StyleRes int themeId, View view) {
        super(context, themeId);
        setupViews(view);
    }

    public static class Builder {
        private final Activity                  mActivity;
        private       View                      mContentView;
        private       String                    mMessage;
        private       DialogInterface.OnClickListener mNegativeListener;
        private       String                    mNegativeColor;
        private       String                    mNegativeText;
        private       DialogInterface.OnClickListener mPositiveListener;
        private       String                    mPositiveColor;
        private       String                    mPositiveText;
        private final int                       mThemeId;
        private       String                    mTitle;
        private       int                       mLayoutID = R.layout.layout_dialog_common;

        public Builder(@NonNull Activity activity) {
            this(activity, R.style.MyDialog);
        }

        public Builder(@NonNull Activity activity, @StyleRes int themeId) {
            mActivity = activity;
            mThemeId = themeId;
        }

        /**
         * Builder fields are read at call time, so setters called after create() affect only
         * dialogs created later.
         */
        public CommonDialog create() {
            ViewGroup decorView = ActivityUtils.decorView(mActivity);
            // Passing the decor view as parent with attachToRoot false lets the root's layout
            // params resolve without adding the view to the activity.
            View contentView = LayoutInflater.from(mActivity).inflate(mLayoutID, decorView, false);

            CommonDialog dialog = new CommonDialog(mActivity, mThemeId, contentView);

            // 初始化标题
            if (mTitle != null) {
                // The title is shown only when one was set. Otherwise it keeps the visibility the
                // layout declares.
                dialog.mTvTitle.setVisibility(View.VISIBLE);
                dialog.mTvTitle.setText(mTitle);
            }

            // 初始化消息
            if (mMessage != null) {
                // A message takes precedence. When both a message and a content view are set, the
                // content view is ignored.
                dialog.mTvMessage.setText(mMessage);
            }

            // 自定义内容
            else if (mContentView != null) {
                // The message view gives way to the content area, which is emptied first so it
                // holds only this one custom view.
                dialog.mTvMessage.setVisibility(View.GONE);
                dialog.mContentLayout.setVisibility(View.VISIBLE);
                dialog.mContentLayout.removeAllViews();
                // A second create() takes the view out of the dialog it was first added to.
                if (mContentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                // The custom view fills the area's width, and its height wraps its own content.
                dialog.mContentLayout.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // With no listener for either button the button row is empty, so the divider above it
            // is hidden too.
            if (mPositiveListener == null && mNegativeListener == null) {
                dialog.findViewById(R.id.common_dialog_bottom_divider).setVisibility(View.GONE);
            }

            // 初始化确认按钮
            if (mPositiveListener != null) {
                if (mPositiveText != null) {
                    dialog.mBtnPositive.setText(mPositiveText);
                }
                if (mPositiveColor != null) {
                    // The color must be a string Color.parseColor accepts, such as "#FF3B30" or
                    // "red". Otherwise it throws IllegalArgumentException and create() fails.
                    dialog.mBtnPositive.setTextColor(Color.parseColor(mPositiveColor));
                }
                // The caller's listener runs before dismiss(), while the dialog's views are still
                // live. The dialog then closes after every click.
                dialog.mBtnPositive.setOnClickListener(v -> {
                    mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                });
            } else {
                dialog.mBtnPositive.setVisibility(View.GONE);
                // The divider between the buttons survives only when both listeners are set. It is
                // hidden if either one is missing.
                dialog.mButtonDivider.setVisibility(View.GONE);
            }

            // 初始化取消按钮
            if (mNegativeListener != null) {
                if (mNegativeText != null) {
                    dialog.mBtnNegative.setText(mNegativeText);
                }
                if (mNegativeColor != null) {
                    dialog.mBtnNegative.setTextColor(Color.parseColor(mNegativeColor));
                }
                dialog.mBtnNegative.setOnClickListener(v -> {
                    mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                });
            } else {
                dialog.mBtnNegative.setVisibility(View.GONE);
                dialog.mButtonDivider.setVisibility(View.GONE);
            }

            return dialog;
        }

        // 设置自定义内容
        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        /**
         * A replacement layout must also define common_dialog_bottom_divider, because create()
         * looks it up directly.
         */
        public Builder setLayoutID(@LayoutRes int layoutID) {
            mLayoutID = layoutID;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            mMessage = mActivity.getString(resId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeButton(
                @StringRes int resId, DialogInterface.OnClickListener listener) {
            mNegativeText = mActivity.getString(resId);
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * The button text is left as it was, either the layout's default or text from an earlier
         * setNegativeButton call.
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonColor(String color) {
            mNegativeColor = color;
            return this;
        }

        public Builder setPositiveButton(
                @StringRes int resId, DialogInterface.OnClickListener listener) {
            mPositiveText = mActivity.getString(resId);
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonColor(String color) {
            mPositiveColor = color;
            return this;
        }

        public Builder setTitle(@StringRes int resId) {
            mTitle = mActivity.getString(resId);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }
    }
}
