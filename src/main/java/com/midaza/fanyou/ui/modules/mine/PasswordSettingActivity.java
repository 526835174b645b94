/*
 * Changes the login password using the old one. commit reads both fields, rejects an empty one
 * with a hint and sends them through UserAPI.modifyLoginPassword. The screen closes only when the
 * server reports success; a refusal shows the server's message and keeps the form. open sends type
 * 2 to the SMS reset screen instead.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * 登录密码：type 1 用原密码修改；type 2 忘记密码，用短信验证码重设（即 PersonForgetPasswordActivity）
 */
public class PasswordSettingActivity extends BaseActivity {
    private EditText mOldPassword;
    private EditText mNewPassword;

    public static void open(Activity activity, int type) {
        // Type 2 opens PersonForgetPasswordActivity with type 1 and from 0 and never starts this
        // activity. Any other type opens this screen.
        if (type == 2) {
            PersonForgetPasswordActivity.launch(activity, 1, 0);
            return;
        }
        activity.startActivity(new Intent(activity, PasswordSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_password_title_bar);
        titleBar.setTitle(R.string.modify_login_password);
        titleBar.setOnLeftClickListener(v -> finish());
        mOldPassword = findViewById(R.id.act_password_old_edit);
        mNewPassword = findViewById(R.id.act_password_new_edit);
        findViewById(R.id.act_password_commit_btn).setOnClickListener(v -> commit());
    }

    @Override
    public void initData() {
    }

    private void commit() {
        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        // Passwords are not trimmed, so a field of only spaces passes this check and is sent as
        // typed.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtil.toastShortMessage(R.string.input_hint_password);
            return;
        }
        showLoading();
        UserAPI.modifyLoginPassword(UserParams.modifyPwd(oldPassword, newPassword), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // A reply that arrives but reports failure still lands in onSuccess, so isSuccess
                // is checked here and result.msg is shown.
                if (!result.isSuccess()) {
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                ToastUtil.toastShortMessage(R.string.modify_success);
                finish();
            }
        });
    }
}
