/*
 * Shows AlterDialog prompts through several showDialog overloads that differ in which texts,
 * colours and callbacks they set. Each overload wires an AlterDialogListener to the caller's
 * listener and fills the content text; most then configure buttons and call show. Overloads taking
 * a MessageListener report only the negative button, always with a null message; those taking a
 * DialogListener forward both buttons. The two nested interfaces are the callbacks callers
 * implement.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.Manifest;
import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.base.AlterDialog;

public final class BaseDialogUtils {

    // 存储权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The positive callback is empty, so only onNegative reaches the listener, as onMessage(null);
     * listener must be non-null when that button is pressed.
     */
    public static void showDialog(Context context, String message, String negativeMsg, final MessageListener listener) {
        AlterDialog dialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
                listener.onMessage(null);
            }
        });

        dialog.setTvContent(message);
        dialog.setOneButton();
        // Set after setOneButton, so this label applies in single-button mode.
        dialog.setNegativeButton(negativeMsg);
        dialog.show();
    }

    /**
     * Same as the overload above, except oneButton decides whether setOneButton is called; with
     * false the dialog keeps AlterDialog's other button layout.
     */
    public static void showDialog(Context context, String message, boolean oneButton, String negativeMsg, final MessageListener listener) {
        AlterDialog dialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
                listener.onMessage(null);
            }
        });

        dialog.setTvContent(message);
        if (oneButton) {
            dialog.setOneButton();
        }
        dialog.setNegativeButton(negativeMsg);
        dialog.show();
    }

    /**
     * Both buttons get caller-supplied labels, and each press is forwarded to the matching
     * DialogListener method.
     */
    public static void showDialog(Context context, String message, String positiveMsg, String negativeMsg, final DialogListener dialogListener) {
        AlterDialog dialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {
            @Override
            public void onPositive() {
                dialogListener.onPositive();
            }

            @Override
            public void onNegative() {
                dialogListener.onNegative();
            }
        });
        dialog.setTvContent(message);
        dialog.setPositiveButtonText(positiveMsg);
        dialog.setNegativeButton(negativeMsg);
        dialog.show();
    }

    /**
     * Only the content is set, from a string resource resolved through context, so button labels
     * stay as AlterDialog.initDialog leaves them.
     */
    public static void showDialog(Context context, @StringRes int msgId, final DialogListener dialogListener) {
        AlterDialog dialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {
            @Override
            public void onPositive() {
                dialogListener.onPositive();
            }

            @Override
            public void onNegative() {
                dialogListener.onNegative();
            }
        });
        dialog.setTvContent(context.getString(msgId));
        dialog.show();
    }

    /**
     * Like the two-label overload, plus button text colours taken from colour resources.
     */
    public static void showDialog(Context context, String message, String positiveMsg, String negativeMsg, @ColorRes int resPositive, @ColorRes int resNegative, final DialogListener dialogListener) {
        AlterDialog dialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {
            @Override
            public void onPositive() {
                dialogListener.onPositive();
            }

            @Override
            public void onNegative() {
                dialogListener.onNegative();
            }
        });
        dialog.setTvContent(message);
        dialog.setPositiveButtonText(positiveMsg);
        dialog.setNegativeButton(negativeMsg);
        // The colour ids are resolved through context's resources into colour values before being
        // applied to the button views.
        dialog.getPositiveButton().setTextColor(context.getResources().getColor(resPositive));
        dialog.getNegativeButton().setTextColor(context.getResources().getColor(resNegative));
        dialog.show();
    }

    /**
     * Builds the dialog with AlterDialog.getAlterDialog rather than initDialog and sets its text;
     * as in the other MessageListener overloads, only onNegative reaches listener.
     */
    public static void showDialog(Context context, String message, final MessageListener listener) {
        AlterDialog dialog = AlterDialog.getAlterDialog(context, new AlterDialog.AlterDialogListener() {
            @Override
            public void onPositive() {}

            @Override
            public void onNegative() {
                listener.onMessage(null);
            }
        });
        dialog.setTvContent(message);

    }

    /**
     * Callback pair for the overloads where both buttons matter; each method runs on the matching
     * button press.
     */
    public interface DialogListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Single callback; every dialog here passes null as the message.
     */
    public interface MessageListener {
        void onMessage(String message);

    }

}
