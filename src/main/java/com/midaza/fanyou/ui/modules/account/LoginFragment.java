/*
 * Provides a login form that validates phone and password locally and hands them to its host
 * LoginActivity, plus buttons for password recovery and verify-code login. The fragment keeps no
 * login state of its own; all checks beyond empty fields, including the agreement checkbox, happen
 * in the activity.
 */
package com.midaza.fanyou.ui.modules.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseFragment;
import com.midaza.fanyou.ui.modules.mine.PersonForgetPasswordActivity;

import app.core.ActivityUtils;

public class LoginFragment extends BaseFragment {
    @BindView(R.id.frag_login_phone_edit)
    public EditText edit_phone;
    @BindView(R.id.frag_login_password_edit)
    public EditText edit_password;

    /**
     * Sets an empty arguments bundle so the fragment carries no parameters.
     */
    public static LoginFragment newInstance() {
        Bundle bundle = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.frag_login_forget_password_btn)
    public void forget_btn() {
        PersonForgetPasswordActivity.launch(getHostActivity(),1,0);
    }

    /**
     * Empty phone is reported before empty password; the cast means this fragment must be hosted
     * by LoginActivity, otherwise it throws ClassCastException.
     */
    @OnClick(R.id.frag_login_commit_btn)
    public void login_btn() {
        ActivityUtils.closeSoftKeyboard(getHostActivity());
        String phone = edit_phone.getText().toString();
        String password = edit_password.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShortMessage(R.string.input_hint_password);
            return;
        }
        ((LoginActivity)getHostActivity()).loginWithPhone(phone, password);
    }

    @OnClick(R.id.frag_login_verify_code_btn)
    public void verify_btn(){
        Intent intent = new Intent(getHostActivity(), LoginVerifyActivity.class);
        getHostActivity().startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * No view setup is done here beyond the field binding.
     */
    @Override
    public void initView() {
    }
}
