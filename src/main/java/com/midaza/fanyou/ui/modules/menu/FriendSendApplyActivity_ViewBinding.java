/*
 * Writes FriendSendApplyActivity's title bar, apply button, message field and counter fields from
 * views found under a root view. With one argument, the window's decor view is the root. The apply
 * button is found once and then serves as both the field and the click source. It routes debounced
 * clicks to onViewClicked and is kept so unbind can remove its listener. unbind clears all four
 * fields and may run only once; a second call throws.
 */
package com.midaza.fanyou.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.fanyou.R;

public class FriendSendApplyActivity_ViewBinding implements Unbinder {
  private FriendSendApplyActivity target;

  private View viewApplyButton;

  @UiThread
  public FriendSendApplyActivity_ViewBinding(FriendSendApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSendApplyActivity_ViewBinding(final FriendSendApplyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_send_apply_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    // One lookup serves both the field and the click handler. The description names both in the
    // exception if the view is missing.
    view = Utils.findRequiredView(source, R.id.apply_btn_button, "field 'applyBtnButton' and method 'onViewClicked'");
    // The view is cast to TextView to fill the field. A view of another type fails here.
    target.applyBtnButton = Utils.castView(view, R.id.apply_btn_button, "field 'applyBtnButton'", TextView.class);
    viewApplyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAdvise = Utils.findRequiredViewAsType(source, R.id.et_advise, "field 'etAdvise'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSendApplyActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.applyBtnButton = null;
    target.etAdvise = null;
    target.tvNumber = null;

    // Detaching the listener drops the button's reference to the activity held by the anonymous
    // listener.
    viewApplyButton.setOnClickListener(null);
    viewApplyButton = null;
  }
}
