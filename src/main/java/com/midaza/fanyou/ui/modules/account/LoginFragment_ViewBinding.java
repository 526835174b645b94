/*
 * Binds LoginFragment's phone and password fields and three buttons to views found under a given
 * root view, and undoes that binding on request. The constructor finds each view by id. It stores
 * the two edit fields on the fragment. It keeps the button views here so their debounced click
 * listeners, which call the fragment's login, forgot-password and verify-code handlers, can be
 * removed later. unbind may run once after the constructor; a second call throws.
 */
package com.midaza.fanyou.ui.modules.account;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.fanyou.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View viewCommitButton;

  private View viewForgetPasswordButton;

  private View viewVerifyCodeButton;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and uses
    // the quoted label in its message.
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.frag_login_phone_edit, "field 'edit_phone'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.frag_login_password_edit, "field 'edit_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.frag_login_commit_btn, "method 'login_btn'");
    viewCommitButton = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap starts login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_login_forget_password_btn, "method 'forget_btn'");
    viewForgetPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_login_verify_code_btn, "method 'verify_btn'");
    viewVerifyCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verify_btn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // this.target also serves as the "still bound" flag, so clearing it first makes any later call
    // fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_phone = null;
    target.edit_password = null;

    viewCommitButton.setOnClickListener(null);
    viewCommitButton = null;
    viewForgetPasswordButton.setOnClickListener(null);
    viewForgetPasswordButton = null;
    viewVerifyCodeButton.setOnClickListener(null);
    viewVerifyCodeButton = null;
  }
}
