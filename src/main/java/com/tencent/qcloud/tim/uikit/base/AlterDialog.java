package com.tencent.qcloud.tim.uikit.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 提示对话框：一段内容，左边"取消"（negative）右边"确定"（positive）两个按钮；点击任一按钮关闭并回调
 */
public class AlterDialog extends Dialog {
    private final TextView tvContent;
    private final TextView btnNegative;
    private final TextView btnPositive;

    private AlterDialog(Context context, AlterDialogListener listener) {
        super(context, R.style.TUIKit_AlertDialogStyle);
        setContentView(R.layout.tuikit_dialog);
        tvContent = findViewById(R.id.tuikit_dialog_content);
        btnNegative = findViewById(R.id.tuikit_dialog_negative);
        btnPositive = findViewById(R.id.tuikit_dialog_positive);
        btnNegative.setVisibility(View.VISIBLE);
        btnPositive.setVisibility(View.VISIBLE);
        btnNegative.setText(R.string.cancel);
        btnPositive.setText(R.string.confirm);
        btnNegative.setOnClickListener(v -> {
            dismiss();
            listener.onNegative();
        });
        btnPositive.setOnClickListener(v -> {
            dismiss();
            listener.onPositive();
        });
    }

    /** 创建对话框，由调用方设置内容后 show() */
    public static AlterDialog initDialog(Context context, AlterDialogListener listener) {
        return new AlterDialog(context, listener);
    }

    /** 创建并立即显示对话框 */
    public static AlterDialog getAlterDialog(Context context, AlterDialogListener listener) {
        AlterDialog dialog = new AlterDialog(context, listener);
        dialog.show();
        return dialog;
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    /** 只留一个按钮：隐藏确定按钮 */
    public void setOneButton() {
        btnPositive.setVisibility(View.GONE);
    }

    public void setNegativeButton(String text) {
        btnNegative.setText(text);
    }

    public void setPositiveButtonText(String text) {
        btnPositive.setText(text);
    }

    public TextView getPositiveButton() {
        return btnPositive;
    }

    public TextView getNegativeButton() {
        return btnNegative;
    }

    public interface AlterDialogListener {
        void onPositive();

        void onNegative();
    }
}
