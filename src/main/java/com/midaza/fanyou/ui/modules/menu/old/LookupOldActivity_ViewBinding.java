/*
 * Butter Knife binding for LookupOldActivity. It assigns nine view fields, found by id under a
 * root view. Four of those views (scan row, QR row, search field and add icon) get
 * DebouncingOnClickListener instances that call the activity's onViewClicked. The add icon is only
 * clicked, never stored in the activity. unbind clears the fields, removes the four listeners and
 * drops the target.
 */
package com.midaza.fanyou.ui.modules.menu.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.fanyou.R;

public class LookupOldActivity_ViewBinding implements Unbinder {
  private LookupOldActivity target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners.
   */
  private View rlScanView;

  private View rlErweimaView;

  private View etAddMoreView;

  private View ivAddMoreView;

  @UiThread
  public LookupOldActivity_ViewBinding(LookupOldActivity target) {
    // The window's decor view is the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookupOldActivity_ViewBinding(LookupOldActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; castView then fails if the view is not a
    // RelativeLayout. The message names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.rl_scan, "field 'rl_scan' and method 'onViewClicked'");
    target.rl_scan = Utils.castView(view, R.id.rl_scan, "field 'rl_scan'", RelativeLayout.class);
    rlScanView = view;
    // The debouncing listener skips repeat clicks until it re-enables itself, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_erweima, "field 'rl_erweima' and method 'onViewClicked'");
    target.rl_erweima = Utils.castView(view, R.id.rl_erweima, "field 'rl_erweima'", RelativeLayout.class);
    rlErweimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_group_create_search_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.radioGroupAddMore = Utils.findRequiredViewAsType(source, R.id.radioGroup_add_more, "field 'radioGroupAddMore'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.et_add_more, "field 'etAddMore' and method 'onViewClicked'");
    target.etAddMore = Utils.castView(view, R.id.et_add_more, "field 'etAddMore'", TextView.class);
    etAddMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconScan = Utils.findRequiredViewAsType(source, R.id.icon_scan, "field 'iconScan'", ImageView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.rb_find_friend = Utils.findRequiredViewAsType(source, R.id.rb_find_friend, "field 'rb_find_friend'", RadioButton.class);
    target.rb_find_group = Utils.findRequiredViewAsType(source, R.id.rb_find_group, "field 'rb_find_group'", RadioButton.class);
    // Bound for its click only; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_add_more, "method 'onViewClicked'");
    ivAddMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LookupOldActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_scan = null;
    target.rl_erweima = null;
    target.mTitleBar = null;
    target.radioGroupAddMore = null;
    target.etAddMore = null;
    target.iconScan = null;
    target.tvScan = null;
    target.rb_find_friend = null;
    target.rb_find_group = null;

    // Removing the listeners means the views no longer hold listeners that point back to the
    // activity.
    rlScanView.setOnClickListener(null);
    rlScanView = null;
    rlErweimaView.setOnClickListener(null);
    rlErweimaView = null;
    etAddMoreView.setOnClickListener(null);
    etAddMoreView = null;
    ivAddMoreView.setOnClickListener(null);
    ivAddMoreView = null;
  }
}
