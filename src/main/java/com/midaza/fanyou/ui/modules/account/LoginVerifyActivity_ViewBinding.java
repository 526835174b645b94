/*
 * Connects LoginVerifyActivity's bound fields and click handlers to views found under a root view,
 * and disconnects them in unbind. The one-argument constructor uses the window's decor view as
 * that root, so the activity's content view must already be set. The get-code view is both a field
 * and a click target: it is looked up once, cast for the field, then given its listener. Views
 * that carry listeners are kept in fields so unbind can remove those listeners; a second unbind
 * throws.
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

public class LoginVerifyActivity_ViewBinding implements Unbinder {
  private LoginVerifyActivity target;

  private View viewGetCode;

  private View viewBack;

  private View viewCommit;

  @UiThread
  public LoginVerifyActivity_ViewBinding(LoginVerifyActivity target) {
    // The decor view holds the whole window, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginVerifyActivity_ViewBinding(final LoginVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.et_user_phone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'et_user_phone'", EditText.class);
    target.et_register_verification_code = Utils.findRequiredViewAsType(source, R.id.et_register_verification_code, "field 'et_register_verification_code'", EditText.class);
    // The label names both the field and the method, so the error for a missing view lists each
    // binding that needs it.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_get_code();
      }
    });
    target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.act_login_verify_user_agreements_txt, "field 'mTvAgreements'", TextView.class);
    target.mReadBox = Utils.findRequiredViewAsType(source, R.id.act_login_verify_read_check_box, "field 'mReadBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    viewBack = view;
    // Clicks are debounced, so two quick taps on back or commit act only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_login_verify_commit_btn, "method 'onCommit'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other fields marks the binding as released even while the rest
    // are still being nulled.
    this.target = null;

    target.et_user_phone = null;
    target.et_register_verification_code = null;
    target.tv_get_code = null;
    target.mTvAgreements = null;
    target.mReadBox = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
