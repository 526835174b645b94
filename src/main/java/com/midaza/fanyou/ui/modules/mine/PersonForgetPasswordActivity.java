/*
 * Resets the login password by SMS. The user enters a phone number and asks for a code, then the
 * phone, code and new password go to UserAPI.setOrRetrievePassword. requestCode and resetPassword
 * share only the text fields and the code button. The button's countdown starts after the server
 * accepts the SMS request. launch is the entry point and stores a type and a source screen in the
 * intent.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.core.ActivityUtils;
import app.login.CountDownHelper;
import app.shared.text.helper.TextHelper;

/**
 * 忘记登录密码：手机号收短信验证码，设新密码。登录页与设置页的"短信重置"都打开这一页
 */
public class PersonForgetPasswordActivity extends BaseActivity {

    /**
     * Keys under which launch stores its two int arguments.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_FROM = "from";

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    /**
     * Starts the SMS request when tapped, and is handed to CountDownHelper once a code has been
     * sent.
     */
    private TextView tvGetCode;

    /**
     * @param type 密码类型（1 登录密码）
     * @param from 打开本页的页面（0 登录页）
     */
    public static void launch(Context context, int type, int from) {
        Intent intent = new Intent(context, PersonForgetPasswordActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        etPhone = findViewById(R.id.forget_password_phone);
        etCode = findViewById(R.id.forget_password_code);
        etPassword = findViewById(R.id.forget_password_password);
        tvGetCode = findViewById(R.id.forget_password_get_code);
        tvGetCode.setOnClickListener(v -> requestCode());
        findViewById(R.id.forget_password_commit_btn).setOnClickListener(v -> resetPassword());
        findViewById(R.id.forget_password_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }

    private void requestCode() {
        String phone = TextHelper.textOf(etPhone);
        // With an empty phone no request is made and no countdown starts.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        UserAPI.modifyPasswordSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The server's own message is shown before the countdown starts.
                ToastUtil.toastLongMessage(result.msg);
                // The countdown starts only in onSuccess, so a failed request leaves the button as
                // it was.
                CountDownHelper.startCountDown(tvGetCode);
            }
        });
    }

    private void resetPassword() {
        // The keyboard closes before validation, so it is gone whether the form is rejected or
        // sent.
        ActivityUtils.closeSoftKeyboard(this);
        String phone = TextHelper.textOf(etPhone);
        String code = TextHelper.textOf(etCode);
        String password = TextHelper.textOf(etPassword);
        // The checks run in order: phone, code, password. Only the first empty field gets a hint,
        // so an empty code and password show just the code hint.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShortMessage(R.string.input_hint_new_password);
            return;
        }
        showLoading();
        // Uses the same UserParams.modifyPwd name as the settings screen, but here with three
        // arguments: phone, new password and code.
        UserAPI.setOrRetrievePassword(UserParams.modifyPwd(phone, password, code), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // onSuccess shows the reset message and closes without reading the result body.
                ToastUtil.toastShortMessage(R.string.msg_password_reset_success);
                finish();
            }
        });
    }
}
