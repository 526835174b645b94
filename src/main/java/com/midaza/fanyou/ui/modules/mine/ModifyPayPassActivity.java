/*
 * Collects a new payment password and sends it to the server with the phone number and token
 * received in the launching intent. initData reads the two extras, and initView styles the
 * password widget and listens for text changes. onPwdChanged keeps payPassword set only while the
 * entry is complete. The submit button refuses an empty value and otherwise calls
 * UserAPI.setPayPass. On success, the server's message is shown and the activity finishes. Each
 * time the activity resumes, the soft keyboard is opened after a short delay.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.widget.PwdEditText;

import app.core.ActivityUtils;

public class ModifyPayPassActivity extends BaseActivity {

    @BindView(R.id.modify_paypass_titlebar)
    public TitleBarLayout mTitleBarLayout;

    // 支付密码的输入框
    @BindView(R.id.pwd_et)
    public PwdEditText pwdEt;


    // 提交到服务器的参数
    private String payPassword; // 支付密码
    private String tokenPass;   // 验证密钥
    private String phone; // 手机号

    @Override
    public void initData() {
        // getStringExtra returns null for a missing extra, and either value is passed on unchanged
        // to UserParams.modifyPwd.
        tokenPass = getIntent().getStringExtra("tokenpass");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initView() {
        mTitleBarLayout.getMiddleTitle().setVisibility(View.GONE);

        // The title bar's left action and the back key both just finish, with nothing submitted.
        mTitleBarLayout.setOnLeftClickListener(v -> onBackClicked(v));

        pwdEt.setCheckedColor(getResources().getColor(R.color.light_gray));
        pwdEt.setDefaultColor(getResources().getColor(R.color.light_gray));
        pwdEt.setBackColor(getResources().getColor(R.color.light_gray));

        pwdEt.setOnTextChangeListener(s -> onPwdChanged(s));
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * payPassword holds the input only while the trimmed input fills the widget's full length.
     * Shorter input clears it, so submit is blocked until the entry is complete again.
     */
    private void onPwdChanged(String pwd) {
        Editable editable = pwdEt.getText();
        if (editable == null) return;
        String trimmed = editable.toString().trim();
        // Example: if getTextLength() is 6, the input "12345" sets payPassword to null and
        // "123456" stores it. The length is checked on the trimmed field text, but the stored
        // value is the string passed to the listener.
        payPassword = trimmed.length() == pwdEt.getTextLength() ? pwd : null;
    }

    // 显示软键盘
    public void showInputKeyboard() {
        ActivityUtils.openSoftKeyboard(this, pwdEt);
    }

    /**
     * 方法描述：按下返回键时执行
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the down action of back is consumed and finishes the activity. Any other
                // key, or back with another action, falls through to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_paypass;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 显示软键盘
        pwdEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputKeyboard();
            }
        }, 300);

    }

    @OnClick(R.id.pay_the_password_btn)
    public void onViewClicked(View view) {
        int clickID = view.getId();
        if (clickID == R.id.pay_the_password_btn) {
            // isEmpty also catches the null that onPwdChanged leaves for an incomplete entry.
            if (TextUtils.isEmpty(payPassword)) {
                ToastUtil.toastLongMessage(R.string.input_hint_payment_pwd);
                return;
            }
            submitPayPass();
        }
    }

    public void onCloseClicked(View view) {
        finish();
    }

    // 发起网络请求进行修改密码
    private void submitPayPass() {
        // showLoading is matched by hideLoading in both callbacks, so the indicator clears
        // whichever way the request ends.
        showLoading();
        UserAPI.setPayPass(UserParams.modifyPwd(phone, payPassword, tokenPass), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The activity finishes only on success; on error the screen stays open with the
                // entry kept, so the user can tap submit again.
                ToastUtil.toastLongMessage(result.msg);
                finish();
            }
        });
    }
}
