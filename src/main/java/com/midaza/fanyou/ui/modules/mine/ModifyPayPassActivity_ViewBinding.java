/*
 * Connects ModifyPayPassActivity's title bar and password field to their fields and forwards
 * clicks on the submit button to onViewClicked through a debouncing listener. unbind clears the
 * fields and the listener, and a second call throws.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.fanyou.R;
import com.midaza.fanyou.ui.widget.PwdEditText;

public class ModifyPayPassActivity_ViewBinding implements Unbinder {
    private ModifyPayPassActivity target;

    private View payButtonView;

    @UiThread
    public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity target) {
        // The window's decor view is used as the root, so ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity target, View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.modify_paypass_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", PwdEditText.class);
        View view = Utils.findRequiredView(source, R.id.pay_the_password_btn, "method 'onViewClicked'");
        payButtonView = view;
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
        ModifyPayPassActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are cleared, so a repeated unbind fails fast rather than
        // touching cleared views.
        this.target = null;

        target.mTitleBarLayout = null;
        target.pwdEt = null;

        payButtonView.setOnClickListener(null);
        payButtonView = null;
    }
}
