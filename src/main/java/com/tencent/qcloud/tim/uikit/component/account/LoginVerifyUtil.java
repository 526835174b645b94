/*
 * Handles a login the server answers with CODE_LOGIN_VERIFY by showing a bottom popup where the
 * user requests a code and submits it. startVerify shows it only over a TXBaseActivity that is not
 * finishing. The send button starts a 60-second countdown and calls UserAPI.loginSMS. Submit
 * copies the typed code into the same UserParams and calls UserAPI.verifyLogin, and a successful
 * response goes back into LoginManagerKit.onLogin. The activity's own loading indicator is shown
 * for each request.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.dialog.DimPopupWindow;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.core.ActivityUtils;
import app.core.ContextUtils;

public class LoginVerifyUtil {
    /**
     * Result code from the server meaning the login must be confirmed with a verification code.
     */
    public static final int CODE_LOGIN_VERIFY = 1009;

    /**
     * Being focusable with INPUT_METHOD_NEEDED lets the popup's EditTexts take the soft keyboard,
     * and ADJUST_RESIZE shrinks the window so the fields stay above it.
     */
    public static PopupWindow buildPopupWindow(@NonNull TXBaseActivity context, @NonNull UserParams params) {
        ViewGroup contentView = ActivityUtils.decorView(context);
        View view = ContextUtils.inflate(context, R.layout.dialog_verification, contentView);
        PopupWindow popupWindow = new DimPopupWindow(view, context);
        popupWindow.setFocusable(true); //设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true); //设置PopupWindow外部区域可触摸
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        TextView titleView = view.findViewById(R.id.verify_title);
        EditText etPhone = view.findViewById(R.id.verify_et_phone);
        EditText etCode = view.findViewById(R.id.verify_et_code);
        TextView tvSendCode = view.findViewById(R.id.verify_tv_send_code);
        titleView.setText(R.string.new_device_verify);
        // The phone field is only pre-filled; the code is requested for params.getUsername(), and
        // the field's text is never read back.
        etPhone.setText(params.getUsername());

        // 发送验证码
        tvSendCode.setOnClickListener(v->{
            // 限制多次点击
            new CodeCountDownTimer(context, 60000, 1000, tvSendCode).start();
            requestVerifyCode(context, params.getUsername());
        });
        // 提交验证
        view.findViewById(R.id.verify_tv_submit).setOnClickListener(v->{
            // With an empty code the popup stays open and nothing is sent.
            if(TextUtils.isEmpty(etCode.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                return;
            }
            // This changes the caller's UserParams, and that same object reaches onLogin, so a
            // repeated CODE_LOGIN_VERIFY reopens the popup with verifyCode already set.
            params.setVerifyCode(etCode.getText().toString());
            popupWindow.dismiss();
            requestVerifyLogin(context, params);
        });
        return popupWindow;
    }

    /**
     * Loading is hidden on both outcomes, and the server's msg is toasted on success.
     */
    private static void requestVerifyCode(@NonNull TXBaseActivity activity, String phone) {
        activity.showLoading();
        UserAPI.loginSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult t) {
                activity.hideLoading();
                ToastUtil.toastShortMessage(t.msg);
            }
        });
    }

    /**
     * Calls UserAPI directly, so LoginManagerKit's isLogining guard is neither checked nor set
     * here; onLogin still resets it when the attempt ends. On success loading is not hidden here,
     * and control passes to onLogin.
     */
    private static void requestVerifyLogin(@NonNull TXBaseActivity activity, @NonNull UserParams params) {
        activity.showLoading();
        UserAPI.verifyLogin(params, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> t) {
                LoginManagerKit.instance().onLogin(t, params);
            }
        });
    }

    /**
     * If the top activity is missing, is not a TXBaseActivity or is finishing, nothing is shown;
     * the caller has already stopped its loading indicator.
     */
    public static void startVerify(UserParams params) {
        Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
        if(currentActivity instanceof TXBaseActivity && !currentActivity.isFinishing()) {
            PopupWindow popupWindow = buildPopupWindow((TXBaseActivity) currentActivity, params);
            ViewGroup contentView = ActivityUtils.contentView(currentActivity);
            // Without a content view the popup is built but never shown.
            if(contentView != null) {
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

}
