/*
 * Runs the splash screen: it fetches server config in the background, then either auto-logs in an
 * account that already has a stored token, or reads a per-account first-run flag and goes on to
 * the next page. On first run a non-cancelable dialog shows a consent message with two tappable
 * links; agreeing clears the flag and schedules the jump, declining closes the screen. The jump
 * always goes through a what=0 message posted with a one-second delay to SplashHandler, which
 * holds the activity weakly and drops the message if it is gone or finishing. onDestroy releases
 * that handler so no pending jump outlives the screen.
 */
package com.midaza.fanyou.ui.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.chat.SystemMessageActivity;

import java.lang.ref.WeakReference;

/**
 * Registered as an account observer only on the auto-login path; both callbacks just unregister
 * it.
 */
public class SplashActivity extends BaseActivity implements AccountObserver{

    private static final String IS_FIRST_KEY = "isFirst";
    private static final String LOGIN_SUFFIX = "_login";
    /**
     * Static nested class so queued messages keep no strong reference to the activity; the
     * activity is reached only through activityRef.
     */
    public static class SplashHandler extends Handler {

        public final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Clears the reference first, so a message already being dispatched finds null and
         * returns; then removes every pending what=0 message, which is the only code this screen
         * sends.
         */
        public void release() {
            activityRef.clear();
            this.removeMessages(0);
        }

        /**
         * Any message reaching here, whatever its what, leads to the next page, unless the
         * activity was collected or is finishing.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            SplashActivity splashActivity = activityRef.get();
            if (splashActivity == null || splashActivity.isFinishing()) {
                return;
            }
            jumpToNextPage(splashActivity);
        }
    }

    private ImageView splashBackground;
    /**
     * Filled asynchronously by the server config callback in initData; stays null until that
     * succeeds, and the link spans ignore taps until then.
     */
    private ConfigInfo configInfo;
    /**
     * Created with the activity itself, so one handler serves the whole lifetime and is released
     * in onDestroy.
     */
    private SplashHandler handler = new SplashHandler(this);

    public static void jumpToNextPage(SplashActivity activity) {
        activity.startNextPage();
    }
    /**
     * Formats the consent message with the privacy title as the first argument and the service
     * title as the second, then makes each title clickable. Both spans draw in the theme primary
     * colour without underline and open the matching config text (protocol for the service link,
     * privacy for the privacy link) only when config has arrived.
     */
    private CharSequence buildAgreementText() {

        String serviceAgreement=getString(R.string.service_police);
        String privacy=getString(R.string.title_privacy_policy);
        String message = getString(R.string.msg_app_use_content,privacy,serviceAgreement);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        applySpan(spannableStringBuilder, serviceAgreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo == null) {
                    return;
                }
                openSystemMessage(SplashActivity.this, R.string.service_police, getConfigInfo(SplashActivity.this).protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });
        applySpan(spannableStringBuilder, privacy, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo == null) {
                    return;
                }
                openSystemMessage(SplashActivity.this, R.string.title_privacy_policy, getConfigInfo(SplashActivity.this).privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });
        return spannableStringBuilder;
    }
    /**
     * Only assigned on the no-token path, which is also the only path that shows the dialog whose
     * agree button writes to it.
     */
    private SharedPreferences preferences;
    public void onExitClicked(View view) {
        finish();
    }

    /**
     * Persists isFirst=false so later launches for the same preferences file skip the dialog, then
     * schedules the same delayed jump as a returning user.
     */
    private void onAgreeClicked(View view){
        SharedPreferenceUtils.putData(preferences, IS_FIRST_KEY, false);
        handler.sendEmptyMessageDelayed(0,1000);
    }

    private void onDisagreeClicked(View view){
        finish();
    }

    private TUIKitDialog dialog;
    /**
     * The config request is fired first and not awaited; navigation never depends on it, only the
     * agreement links do.
     */
    @Override
    public void initData() {
        setSwipeBackEnable(false);

        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> resultBean) {
                setConfigInfo(SplashActivity.this, resultBean.data);
            }
        });
        // A non-empty stored token means a previous session: auto-login is attempted and this
        // activity watches the outcome instead of showing the dialog or scheduling a jump.
        if (!TextUtils.isEmpty(AccountManager.instance().getUserToken())) {
            LoginManagerKit.instance().registerAccountObserver(this);
            LoginManagerKit.instance().autoLogin();
        } else {
            // The preferences file name combines the SDK app id, a hyphen, the current IM login
            // user and "_login", so the first-run flag is tracked per app id and user.
            preferences = TUIKit.getAppContext().getSharedPreferences(TUIKitConfigs.getConfigs().getGeneralConfig().getSDKAppId() + "-" + V2TIMManager.getInstance().getLoginUser() + LOGIN_SUFFIX, Context.MODE_PRIVATE);
            // Defaults to true when the key is absent, so a fresh file always shows the dialog.
            Object isFirst = SharedPreferenceUtils.getData(preferences, IS_FIRST_KEY, true);
            if ((boolean) isFirst) {
                Log.e("devtag","a========"+buildAgreementText().toString());
                 // Not cancelable by back press or outside touch, so the user must pick agree or
                 // exit; the content text view is then adjusted before show() because the links
                 // need LinkMovementMethod to receive taps.
                 dialog =new TUIKitDialog(this).builder()
                        .setCancelable(false)
                        .setCancelOutside(false)
                        .setContent(buildAgreementText())
                        .setDialogWidth(0.85f)
                        .setPositiveButton( getString(R.string.request_agree), (view) -> onAgreeClicked(view))
                         .setNegativeButton( getString(R.string.not_in_use), (view) -> onDisagreeClicked(view))
                        .setNegativeButtonColor(R.color.main_text9);
                 dialog.getTxt_content().setGravity(Gravity.LEFT);
                 dialog.getTxt_content().setHighlightColor(Color.TRANSPARENT);//修改高亮背景透明色为透明
                 dialog.getTxt_content().setMovementMethod(LinkMovementMethod.getInstance());//设置textview点击事件有效
                         dialog.show();
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    @Override
    public void initView() {
        splashBackground = findViewById(R.id.splash_background);
    }

    @Override
    public boolean isLightStatusBar() {
        return getResources().getBoolean(R.bool.splash_light_status);
    }

    @Override
    public int statusBarColor() {
        return getResources().getColor(R.color.splash_status_color);
    }
    @Override
    public void onDestroy() {
        // Drops the splash image drawable; relies on initView having bound splashBackground.
        splashBackground.setImageResource(0);
        LoginManagerKit.instance().unregisterAccountObserver(this);
        handler.release();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onLogin() {
        LoginManagerKit.instance().unregisterAccountObserver(this);
    }

    @Override
    public void onLogout() {
        // A failed auto-login logs out, which opens the login page; this observer is done.
        LoginManagerKit.instance().unregisterAccountObserver(this);
    }

    @Override
    public void preprocess() {
        Window window = getWindow();
        // A null window background leaves the activity layout to paint the whole screen; clearing
        // FLAG_FULLSCREEN brings the status bar back for the colour set by statusBarColor.
        window.setBackgroundDrawable(null);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FileUtil.initPath();
    }
    /**
     * Spans only the first occurrence of span; the text must appear in the builder, since indexOf
     * returns -1 otherwise and setSpan would get a negative start. Example: in "Read A and B",
     * span "B" at index 11 gives the range 11 to 12.
     */
    private void applySpan(SpannableStringBuilder builder, String span, ClickableSpan clickableSpan) {
        String text = builder.toString();
        int index = text.indexOf(span);
        builder.setSpan(clickableSpan, index, index + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    /**
     * Does nothing when the server sent no text for that document, so an empty link tap opens no
     * page.
     */
    private void showSystemMessage(@StringRes int titleRes, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SystemMessageActivity.start(this, getString(titleRes), content);
    }
    /**
     * Static accessors let the anonymous callbacks and spans reach the instance field through an
     * explicit activity argument.
     */
    public  static ConfigInfo getConfigInfo(SplashActivity activity) {
        return activity.configInfo;
    }

    /**
     * Returns the assigned value, the same object that was passed in.
     */
    public  static ConfigInfo setConfigInfo(SplashActivity activity, ConfigInfo configInfo) {
        return activity.configInfo = configInfo;
    }
    public static void openSystemMessage(SplashActivity activity, int titleRes, String content) {
        activity.showSystemMessage(titleRes, content);
    }
}
