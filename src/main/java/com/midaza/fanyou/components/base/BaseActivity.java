/*
 * Base for the app's screens, with a fixed onCreate order: preprocess, then layout, ButterKnife
 * binding, status bar colour and tone, event bus registration, then initView and initData.
 * Subclasses supply the layout id and the two init steps and may override the hooks. While alive,
 * each screen listens on the default EventBus for start and stop loading events and shows or hides
 * its loading box. onDestroy undoes the registration and the binding, and the base context is
 * wrapped for the chosen language before anything else.
 */
package com.midaza.fanyou.components.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.statusbar.StatusBarUtil;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类：布局、ButterKnife 绑定、状态栏、语言，以及由事件总线驱动的加载框
 */
public abstract class BaseActivity extends TXBaseActivity {

    /**
     * Named after the runtime subclass, so log lines show the concrete screen.
     */
    protected final String TAG = getClass().getSimpleName();

    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * 在 setContentView 之前执行
     */
    public void preprocess() {
    }

    /**
     * The default true pairs with the default white bar so that status bar text is drawn dark;
     * screens override both together.
     */
    public boolean isLightStatusBar() {
        return true;
    }

    public int statusBarColor() {
        return Color.WHITE;
    }

    /**
     * 启动页之后的下一页：登录页
     */
    public void startNextPage() {
        // Opens login with no extras and finishes this screen so that Back does not return to it.
        RouteDistributor.navigateToLogin(this, null);
        finish();
    }

    public void navigateToMain() {
        RouteDistributor.navigateToMain(this);
    }

    /**
     * 侧滑返回：本应用的页面不提供侧滑返回，此开关无效果
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * The message is ignored; the loading box is shown with its default look.
     */
    public void showLoading(String message) {
        showLoading();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before the activity loads any resources, so strings come out in
        // the chosen language.
        super.attachBaseContext(MultiLanguageManager.updateConfiguration(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // preprocess runs before super.onCreate and setContentView, so it can set a theme or
        // window features that must be in place first.
        preprocess();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come after setContentView, because ButterKnife looks views up in the
        // inflated layout.
        mUnbinder = ButterKnife.bind(this);
        try {
            // setStatusBarColor can throw ReflectiveOperationException; a failure only logs a
            // warning, and the screen carries on with the light or dark tone still set.
            StatusBarUtil.INSTANCE.setStatusBarColor(this, statusBarColor());
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "setStatusBarColor", e);
        }
        StatusBarUtil.INSTANCE.setLightStatusBar(this, isLightStatusBar());
        // Registration comes before initView and initData, so loading events posted during them
        // are received.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(MessageEvent<?> event) {
        // Every MessageEvent reaches this handler, but only the two loading codes act; all others
        // are ignored.
        if (event.getWhat() == EventConstants.CODE_START_LOADING) {
            showLoading();
        } else if (event.getWhat() == EventConstants.CODE_STOP_LOADING) {
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the views are unbound, so no handler runs against unbound views.
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
        super.onDestroy();
    }
}
