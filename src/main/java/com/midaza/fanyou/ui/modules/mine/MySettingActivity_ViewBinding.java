/*
 * ButterKnife view binding for MySettingActivity. The constructor finds each annotated view inside
 * the source view, casts it into the activity's public fields, and gives six views a
 * DebouncingOnClickListener that forwards to onViewClick. It keeps its own references to those six
 * views so that unbind can detach their listeners. unbind clears the activity's fields and the
 * listeners. A second call throws IllegalStateException because target is already null.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.fanyou.R;

public class MySettingActivity_ViewBinding implements Unbinder {
  private MySettingActivity target;

  private View viewLogoutRoot;

  private View viewSignOutBtn;

  private View viewClearCacheRoot;

  private View viewZhuxiao;

  private View viewYinsi;

  private View viewFuwu;

  @UiThread
  public MySettingActivity_ViewBinding(MySettingActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type. The
    // quoted description names the field in that error.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_setting_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.act_setting_disturb_switch, "field 'mSwitchCompat'", SwitchCompat.class);
    target.btn_clear_history = Utils.findRequiredViewAsType(source, R.id.act_setting_clear_chat_history_txt, "field 'btn_clear_history'", TextView.class);
    target.btn_modify = Utils.findRequiredViewAsType(source, R.id.act_setting_login_password_modify, "field 'btn_modify'", TextView.class);
    target.btn_forget = Utils.findRequiredViewAsType(source, R.id.act_setting_login_password_forget, "field 'btn_forget'", TextView.class);
    target.txt_size = Utils.findRequiredViewAsType(source, R.id.act_setting_clear_cache_size_txt, "field 'txt_size'", TextView.class);
    // The logout row is both a field and a click target. It is found once as a plain View and then
    // cast to LineControllerView, and the description string names both uses.
    view = Utils.findRequiredView(source, R.id.act_setting_logout_root, "field 'root_logout' and method 'onViewClick'");
    target.root_logout = Utils.castView(view, R.id.act_setting_logout_root, "field 'root_logout'", LineControllerView.class);
    viewLogoutRoot = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one burst
    // of taps reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The remaining five click targets have no field in the activity. Only the view reference is
    // kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.act_setting_clear_cache_root, "method 'onViewClick'");
    viewClearCacheRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhuxiao, "method 'onViewClick'");
    viewZhuxiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_setting_sign_out_btn, "method 'onViewClick'");
    viewSignOutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_setting_yinsi, "method 'onViewClick'");
    viewYinsi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_setting_fuwu, "method 'onViewClick'");
    viewFuwu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySettingActivity target = this.target;
    // On a second call target is already null, so this throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mSwitchCompat = null;
    target.btn_clear_history = null;
    target.btn_modify = null;
    target.btn_forget = null;
    target.txt_size = null;
    target.root_logout = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    viewLogoutRoot.setOnClickListener(null);
    viewLogoutRoot = null;
    viewClearCacheRoot.setOnClickListener(null);
    viewClearCacheRoot = null;
    viewZhuxiao.setOnClickListener(null);
    viewZhuxiao = null;
    viewSignOutBtn.setOnClickListener(null);
    viewSignOutBtn = null;
    viewYinsi.setOnClickListener(null);
    viewYinsi = null;
    viewFuwu.setOnClickListener(null);
    viewFuwu = null;
  }
}
