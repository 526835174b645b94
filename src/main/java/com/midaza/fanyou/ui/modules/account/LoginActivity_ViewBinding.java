/*
 * Connects LoginActivity to its layout: it looks up the two input fields, the agreement text and
 * the read checkbox and assigns them to the activity's public fields, then attaches click
 * listeners to five views that all call onViewClicked. The view references are kept so unbind can
 * detach every listener and clear every field in one step. Unbind may run only once per binding.
 */
package com.midaza.fanyou.ui.modules.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.fanyou.R;

/**
 * Holds the target and each clicked view until unbind, which relies on them all being non-null.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewCommit;

    private View viewRegist;

    private View viewForgetPassword;

    private View viewVerifyCodeLogin;

    private View viewHidePass;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content must already be
     * set.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or has the wrong type, so a layout lacking any of
     * these views fails at bind time rather than on first use.
     */
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.act_login_user_agreements_txt, "field 'mTvAgreements'", TextView.class);
        target.mReadBox = Utils.findRequiredViewAsType(source, R.id.act_login_read_check_box, "field 'mReadBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.frag_register_commit_btn, "method 'onViewClicked'");
        viewCommit = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, which stops a double tap from sending two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_regist, "method 'onViewClicked'");
        viewRegist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
        viewForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yanzhengcode_login, "method 'onViewClicked'");
        viewVerifyCodeLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hide_pass, "method 'onViewClicked'");
        viewHidePass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Throws on a second call because target is nulled first; after unbind the activity's bound
     * fields are null, so view access in the activity must not happen afterwards.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phone = null;
        target.et_password = null;
        target.mTvAgreements = null;
        target.mReadBox = null;

        viewCommit.setOnClickListener(null);
        viewCommit = null;
        viewRegist.setOnClickListener(null);
        viewRegist = null;
        viewForgetPassword.setOnClickListener(null);
        viewForgetPassword = null;
        viewVerifyCodeLogin.setOnClickListener(null);
        viewVerifyCodeLogin = null;
        viewHidePass.setOnClickListener(null);
        viewHidePass = null;
    }
}
