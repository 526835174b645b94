/*
 * Builds a two-button prompt dialog from the tuikit_dialog layout. builder() must run first,
 * because it inflates the views and creates the Dialog that every setter and show() use. The
 * setters then configure the dialog fluently, and show() displays it at a fraction of the screen
 * width. Each button runs its listener, if there is one, and then dismisses the dialog.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 提示对话框：一段内容和两个按钮，点按钮后先执行监听再关闭
 */
public class TUIKitDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTxtContent;
    private TextView mBtnPositive;
    private TextView mBtnNegative;
    /**
     * Fraction of the screen width that show() applies. The default 0.7 gives 756px on a screen
     * 1080px wide.
     */
    private float mDialogWidth = 0.7f;

    public TUIKitDialog(Context context) {
        mContext = context;
    }

    /**
     * Must be called before any other method. Calling it again replaces the views and the dialog,
     * so settings made earlier are lost.
     */
    public TUIKitDialog builder() {
        View view = View.inflate(mContext, R.layout.tuikit_dialog, null);
        mTxtContent = view.findViewById(R.id.tuikit_dialog_content);
        mBtnPositive = view.findViewById(R.id.tuikit_dialog_positive);
        mBtnNegative = view.findViewById(R.id.tuikit_dialog_negative);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(view);
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TUIKitDialog setContent(CharSequence content) {
        mTxtContent.setText(content);
        return this;
    }

    /**
     * 对话框宽度占屏幕宽度的比例
     */
    public TUIKitDialog setDialogWidth(float width) {
        mDialogWidth = width;
        return this;
    }

    public TUIKitDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return setButton(mBtnPositive, text, listener);
    }

    public TUIKitDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setButton(mBtnNegative, text, listener);
    }

    public TUIKitDialog setNegativeButtonColor(@ColorRes int color) {
        mBtnNegative.setTextColor(ContextCompat.getColor(mContext, color));
        return this;
    }

    public TextView getTxt_content() {
        return mTxtContent;
    }

    public void show() {
        mDialog.show();
        // The width goes onto the window's attributes after the dialog is shown. With widthPixels
        // 1080 and a ratio of 0.7, params.width is (int) 756.0 = 756.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * mDialogWidth);
        mDialog.getWindow().setAttributes(params);
    }

    private TUIKitDialog setButton(TextView button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        // A button becomes visible only once it is set, so a button never configured keeps the
        // visibility the layout gives it.
        button.setVisibility(View.VISIBLE);
        // The listener runs before dismiss, so it can still read the dialog's views. A null
        // listener makes the button only close the dialog.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            mDialog.dismiss();
        });
        return this;
    }
}
