/*
 * Asks for an SMS verification code in a centred, non-cancelable dialog 86% of the display width,
 * then signs the account out on the other phone. "Send code" calls UserAPI.loginOutSMS. Confirm
 * checks for a non-empty code, then calls UserAPI.loginOutOtherPhone with that code and this
 * device's unique id. Each request shows the activity's loading indicator and hides it on either
 * outcome, so the activity must be a BaseActivity. A successful sign-out dismisses the dialog and
 * reports a fixed message string with cancelled false. The close control reports an empty string
 * with cancelled true. The keyboard opens shortly after showing and closes on dismiss.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnoza.R;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.components.base.BaseActivity;

import app.core.ActivityUtils;
import app.login.DeviceUtils;

public class ExitOtherPhoneDialog extends Dialog
{
    private final TextView                  titleView;
    private final TextView                  numberView;
    private final EditText                  codeInput;
    private final TextView                  sendCodeButton;
    private final TextView                  confirmButton;
    private       String                    phoneNumber;
    private       OnCloseListener<String>   closeListener;


    public ExitOtherPhoneDialog(@NonNull Activity activity)
        {
            super(activity, R.style.MyDialog);

            ViewGroup decorView = ActivityUtils.decorView(activity);
            // Inflated against the decor view without attaching to it, so the root's layout params
            // resolve correctly.
            View contentView = LayoutInflater.from(activity).inflate(com.midaza.fanyou.R.layout.dialog_exit_other_phone, decorView, false);
            setContentView(contentView);

            Window               window  = getWindow();
            DisplayMetrics       metric  = new DisplayMetrics();
            WindowManager        manager = window.getWindowManager();
            WindowManager.LayoutParams lp;

            manager.getDefaultDisplay().getMetrics(metric);
            lp = window.getAttributes();
            // For example, a 1080-pixel-wide display gives (int)(1080 * 0.86) = 928 pixels.
            lp.width   = (int) (metric.widthPixels * 0.86);
            lp.gravity = Gravity.CENTER;

            window.setAttributes(lp);
            // With back and outside-touch cancelling off, the dialog closes through the close
            // control or a successful confirm.
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            titleView      = findViewById(com.midaza.fanyou.R.id.exit_other_phone_title);
            numberView     = findViewById(com.midaza.fanyou.R.id.exit_other_phone_number);
            codeInput      = findViewById(com.midaza.fanyou.R.id.exit_other_phone_code);
            sendCodeButton = findViewById(com.midaza.fanyou.R.id.exit_other_phone_send_code);
            confirmButton  = findViewById(com.midaza.fanyou.R.id.exit_other_phone_confirm_btn);

            titleView.getPaint().setFakeBoldText(false);
            sendCodeButton.setOnClickListener((v) -> onSendCodeClick(activity, v));

            findViewById(com.midaza.fanyou.R.id.exit_other_phone_close).setOnClickListener((v) -> onCloseClick(v));
            confirmButton.setOnClickListener((v) -> onConfirmClick(activity, v));

            setOnShowListener((di) -> onShowDialog(activity, di));
            setOnDismissListener((di) -> ActivityUtils.closeSoftKeyboard(activity));
        }


        /**
         * Casts at tap time, so the activity given to the constructor must be a BaseActivity.
         */
        private void onSendCodeClick(Activity activity, View v)
        {
            sendLogoutSms((BaseActivity)activity);
        }


        private void onCloseClick(View v)
        {
            this.cancel();
        }


        /**
         * Only an empty code is rejected here, with a toast and the dialog left open. Any
         * non-empty text, of any length, is sent to the server.
         */
        private void onConfirmClick(Activity activity, View v)
        {
            String code = codeInput.getText().toString();

            if (code.isEmpty())
            {
                ToastUtil.toastLongMessage(R.string.input_hint_verify_code);
                return;
            }

            loginOutOtherPhone((BaseActivity)activity, code);
        }


        private void onShowDialog(Activity activity, DialogInterface di)
        {
            // The keyboard request waits 200 ms on the input's own queue instead of running inside
            // the show callback.
            codeInput.postDelayed(() -> ActivityUtils.openSoftKeyboard(activity, codeInput), 200);
        }


        private void showKeyboard(Activity activity)
        {
            ActivityUtils.openSoftKeyboard(activity, codeInput);
        }


        /**
         * On error the dialog stays open with a network-error toast, so the user can retry with
         * the same or a new code.
         */
        private void loginOutOtherPhone(@NonNull BaseActivity activity, String code)
        {
            activity.showLoading();

            UserAPI.loginOutOtherPhone(code, DeviceUtils.getDeviceUniqueId(activity), new SimpleCallBack<BaseResult>()
            {
                @Override
                public void onError(ApiException e)
                {
                    activity.hideLoading();
                    ToastUtil.toastLongMessage(R.string.msg_network_error);
                }


                @Override
                public void onSuccess(BaseResult t)
                {
                    activity.hideLoading();
                    // Uses dismiss rather than cancel, so the listener gets only the success
                    // report below and not the empty, cancelled one.
                    dismiss();

                    if (closeListener != null) closeListener.onClose("登出成功", false);
                }
            });
        }


        /**
         * The request takes no phone number here. On success the server's msg text is shown as a
         * toast, and the dialog stays open on either outcome.
         */
        private void sendLogoutSms(@NonNull BaseActivity activity)
        {
            activity.showLoading();

            UserAPI.loginOutSMS(new SimpleCallBack<BaseResult>()
            {
                @Override
                public void onError(ApiException e)
                {
                    activity.hideLoading();
                    ToastUtil.toastLongMessage(R.string.msg_network_error);
                }


                @Override
                public void onSuccess(BaseResult t)
                {
                    activity.hideLoading();
                    ToastUtil.toastShortMessage(t.msg);
                }
            });
        }


        /**
         * Reports an empty string with cancelled true, then the base cancel closes the dialog. The
         * dismiss listener then hides the keyboard. Both onCloseClick and onCloseButtonClick route
         * here.
         */
        @Override
        public void cancel()
        {
            if (closeListener != null) closeListener.onClose("", true);
            super.cancel();
        }


        public void onCloseButtonClick(View view)
        {
            this.cancel();
        }


        /**
         * Takes a raw OnCloseListener, and the assignment treats it as the String-typed field.
         */
        public void setCloseListener(OnCloseListener listener)
        {
            this.closeListener = listener;
        }


        /**
         * Writes the number straight to its view and returns this for chaining.
         */
        public ExitOtherPhoneDialog setNumber(String number)
        {
            numberView.setText(number);
            return this;
        }
}
