/*
 * ButterKnife view binding for OfficialServiceActivity. It finds the three row layouts by id in
 * the source view, which is the window's decor view by default, and stores them in the activity's
 * public fields, failing if any id is missing. No click listeners are set here; the activity adds
 * them after its config loads. unbind nulls the three fields and throws if it is called a second
 * time.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.fanyou.R;

public class OfficialServiceActivity_ViewBinding implements Unbinder {
  private OfficialServiceActivity target;

  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target) {
    // Searches the whole window's view tree for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target, View source) {
    this.target = target;

    target.mLlBuyingAgent = Utils.findRequiredViewAsType(source, R.id.ll_buying_agent, "field 'mLlBuyingAgent'", LinearLayout.class);
    target.mLlPrepaidRecharge = Utils.findRequiredViewAsType(source, R.id.ll_prepaid_recharge, "field 'mLlPrepaidRecharge'", LinearLayout.class);
    target.mLlTransfer = Utils.findRequiredViewAsType(source, R.id.ll_transfer, "field 'mLlTransfer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.mLlBuyingAgent = null;
    target.mLlPrepaidRecharge = null;
    target.mLlTransfer = null;
  }
}
