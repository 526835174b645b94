package app.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.ColorRes;
import androidx.core.app.ActivityCompat;

import com.tencent.qcloud.tim.uikit.base.AlterDialog;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import app.permission.PermissionHelper;
import app.dialog.DownloadDialog;

public final class DialogUtils {
    public interface MessageCallback {
        void onMessage(String message);
    }
    public interface DialogListener {
        /**
         * 确定按钮点击事件回调
         */
        void onPositive();

        /**
         * 取消按钮点击事件回调
         */
        void onNegative();

    }

    /**
     * 权限请求码与所需权限
     */
    private static final int REQUEST_CODE = 1;
    /**
     * These storage permissions are requested before the update dialog is shown.
     */
    private static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static void showMessageDialog(Context context, String message, MessageCallback callback) {
        // This uses getAlterDialog and never calls show(), unlike the initDialog variants below.
        AlterDialog alterDialog = AlterDialog.getAlterDialog(context, new AlterDialog.AlterDialogListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                // The callback gets null, because the negative button carries no text to return.
                callback.onMessage(null);
            }
        });
        alterDialog.setTvContent(message);
    }

    /**
     * 一般提示
     *
     * @param message  提示内容
     * @param callback 无参回调
     */
    public static void showOneButtonDialog(Context context, String message, String negativeTxt, MessageCallback callback) {
        AlterDialog alterDialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {

            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                // The negative button is the only one visible, so it alone fires the callback.
                callback.onMessage(null);
            }
        });
        alterDialog.setTvContent(message);
        // 隐藏确定按钮
        alterDialog.setOneButton();
        alterDialog.setNegativeButton(negativeTxt);
        alterDialog.show();
    }

    public static void showTwoButtonDialog(Context context, String message, String positiveTxt, String negativeTxt, @ColorRes int positiveTxtColorRes, @ColorRes int negativeTxtColorRes, DialogListener listener) {
        AlterDialog alterDialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {

            @Override
            public void onPositive() {
                listener.onPositive();
            }

            @Override
            public void onNegative() {
                listener.onNegative();
            }
        });
        alterDialog.setTvContent(message);
        alterDialog.setPositiveButtonText(positiveTxt);
        alterDialog.setNegativeButton(negativeTxt);
        // getColor(int) is the pre-API 23 form and resolves against the context's theme-less
        // resources.
        alterDialog.getPositiveButton().setTextColor(context.getResources().getColor(positiveTxtColorRes));
        alterDialog.getNegativeButton().setTextColor(context.getResources().getColor(negativeTxtColorRes));
        alterDialog.show();
    }

    public static void showConfirmDialog(Context context, String message, String positiveTxt, String negativeTxt, DialogListener listener) {
        AlterDialog alterDialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {

            @Override
            public void onPositive() {
                listener.onPositive();
            }

            @Override
            public void onNegative() {
                listener.onNegative();
            }
        });
        alterDialog.setTvContent(message);
        alterDialog.setPositiveButtonText(positiveTxt);
        alterDialog.setNegativeButton(negativeTxt);
        alterDialog.show();
    }



    /**
     * 可选单按钮的提示
     *
     * @param message    提示内容
     */
    public static void showDialogWithOption(Context context, String message, boolean isOneButton, String negativeTxt, MessageCallback callback) {
        AlterDialog alterDialog = AlterDialog.initDialog(context, new AlterDialog.AlterDialogListener() {

            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                callback.onMessage(null);
            }
        });
        alterDialog.setTvContent(message);
        // When false, the positive button stays visible but does nothing on click.
        if (isOneButton) {
            // 隐藏确定按钮
            alterDialog.setOneButton();
        }
        alterDialog.setNegativeButton(negativeTxt);
        alterDialog.show();
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; a forced update also hides cancel.
     */
    public static void showUpdateDialog(Context context, String version, String content, String apkUrl, boolean isForceUpdate) {
        new DownloadDialog(context)
                .createDialog()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCancelHidden(isForceUpdate)
                .setVersion(version)
                .setContent(content)
                .setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                // This marks the update check as done so the prompt can be skipped
                                // for the rest of the account session.
                                AccountManager.instance().setCheckUpdate(true);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // The APK URL is handed to whatever app handles ACTION_VIEW,
                                // usually a browser.
                                intent.setData(Uri.parse(apkUrl));
                                context.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 弹出更新Dialog
     *
     * @param updateType 1表示强制更新，2表示自选更新
     */
    public static void showUpdateDialogWithPermission(Context context, int updateType, String version,
                                                      String content, String apkUrl) {
        //检测权限
        boolean hasStoragePermission = PermissionHelper.hasPermissions(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without storage permission, only the request is made; the dialog is not shown until the
        // caller retries after the result.
        switch (updateType) {
            case 1: //强制更新
                if (!hasStoragePermission) {
                    // The cast requires the context to be an Activity, otherwise a
                    // ClassCastException is thrown.
                    ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST_CODE);
                } else {
                    DialogUtils.showUpdateDialog(context, version, content, apkUrl, true);
                }
                break;
            case 2: //自选更新
                if (!hasStoragePermission) {
                    ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST_CODE);
                } else {
                    DialogUtils.showUpdateDialog(context, version, content, apkUrl, false);
                }
                break;
            // Any updateType other than 1 or 2 shows nothing and requests nothing.
            default: //其他情况不进行任何操作
                break;
        }
    }
}
