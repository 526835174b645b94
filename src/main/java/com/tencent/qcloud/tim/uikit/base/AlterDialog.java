/*
 * Builds a modal dialog from the common dialog layout, with a message and two buttons. The private
 * constructor wires both buttons, and the two factories differ only in whether the dialog is shown
 * at once. Each button click dismisses the dialog and then calls the matching listener method.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 提示框：一段内容，取消与确定两个按钮（可只留一个），按下任一按钮关闭并回调
 */
public class AlterDialog {

    public interface AlterDialogListener {
        void onPositive();

        void onNegative();
    }

    private final Dialog mDialog;
    private final TextView mContent;
    private final TextView mPositive;
    private final TextView mNegative;

    /**
     * Both click handlers call the listener, so it must not be null.
     */
    private AlterDialog(Context context, AlterDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_common, null);
        mContent = view.findViewById(R.id.common_dialog_tv_message);
        mPositive = view.findViewById(R.id.common_dialog_btn_positive);
        mNegative = view.findViewById(R.id.common_dialog_btn_negative);
        mDialog = new Dialog(context, R.style.TUIKit_AlertDialogStyle);
        mDialog.setContentView(view);
        mPositive.setOnClickListener(v -> {
            // Dismissing before the callback means the dialog is no longer showing when the
            // listener opens another dialog or closes the screen.
            mDialog.dismiss();
            listener.onPositive();
        });
        mNegative.setOnClickListener(v -> {
            mDialog.dismiss();
            listener.onNegative();
        });
    }

    public static AlterDialog initDialog(Context context, AlterDialogListener listener) {
        return new AlterDialog(context, listener);
    }

    /**
     * 创建并直接显示
     */
    public static AlterDialog getAlterDialog(Context context, AlterDialogListener listener) {
        AlterDialog dialog = new AlterDialog(context, listener);
        dialog.show();
        return dialog;
    }

    public void setTvContent(String content) {
        mContent.setText(content);
    }

    public void setOneButton() {
        // Only the negative button remains; its divider is hidden too, so no stray line is left.
        mPositive.setVisibility(View.GONE);
        mDialog.findViewById(R.id.common_dialog_button_divider).setVisibility(View.GONE);
    }

    public void setNegativeButton(String text) {
        mNegative.setText(text);
    }

    public void setPositiveButtonText(String text) {
        mPositive.setText(text);
    }

    public TextView getPositiveButton() {
        return mPositive;
    }

    public TextView getNegativeButton() {
        return mNegative;
    }

    public void show() {
        mDialog.show();
    }
}
