/*
 * Hosts phone and password login plus the entry points to registration, password recovery and
 * verify-code login. Both login and register are blocked until the agreement checkbox is ticked; a
 * successful registration immediately logs in with the same credentials. Server config is fetched
 * in initData and feeds the two agreement links built in initView, which stay inert until it
 * arrives. A location request started in initData fills the province and coordinate strings that
 * loginWithPhone sends with the login request, so a login before a fix sends empty strings. Views
 * are bound and clicks routed into onViewClicked by LoginActivity_ViewBinding.
 */
package com.midaza.fanyou.ui.modules.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.MainActivity;
import com.midaza.fanyou.ui.modules.chat.SystemMessageActivity;
import com.midaza.fanyou.ui.modules.mine.PersonForgetPasswordActivity;

import app.core.DateUtilsKt;
import app.login.LocationHelper;
import app.login.DeviceUtils;
import app.module.base.utils.AppInfoUtils;
import app.module.base.utils.StatusBarUtils;
import app.core.ActivityUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

@Route(path = "/app/login")
public class LoginActivity extends BaseActivity {
    private Fragment currentFragment;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private ConfigInfo configInfo;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.et_password)
    public EditText et_password;

    /**
     * Also called by LoginFragment and by register's success path, so the checkbox check guards
     * every route into login. The loading dialog is shown here, but the login result is handled
     * outside this method by LoginManagerKit.
     */
    public void loginWithPhone(String phone, String password) {
        if (!mReadBox.isChecked()) {
            ToastUtil.toastShortMessage(R.string.login_check_error_prompt);
            return;
        }

        Log.i(TAG,"=="+ DateUtilsKt.format2Remote(new Date()));
        showLoading(getString(R.string.login_waiting));
        // The client label joins app name, two spaces, channel and "(v" version ")", e.g. "App
        // store(v1.2.0)"; province, longitude and latitude are whatever onLocationChanged last
        // stored, or "" before any successful fix.
        UserParams params = UserParams.login(phone, password, DeviceUtils.getDeviceUniqueId(this),
                AppInfoUtils.getAppName(this) + "  " + AppInfoUtils.getChannelName(this) + "(v" + AppInfoUtils.getVersionName(this) + ")",
                DeviceUtils.getModel(), DeviceUtils.getOsVersion(), province, longitude, latitude
        );
        LoginManagerKit.instance().login(params);
    }

    /**
     * On a network error only a toast is shown; on a server reply its message is always toasted
     * and login follows only when isSuccess() is true. The empty strings fill the two optional
     * UserParams.register fields.
     */
    public void register(String phone, String code, String password) {
        if (!mReadBox.isChecked()) {
            ToastUtil.toastShortMessage(R.string.login_check_error_prompt);
            return;
        }
        showLoading(getString(R.string.register_waiting));
        UserAPI.register(UserParams.register(phone, password, code, "", ""), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    loginWithPhone(phone, password);
                }
            }
        });
    }
    /**
     * Fires the config request without waiting, creates both fragments and starts location, so
     * coordinates may arrive before or after the user taps login.
     */
    @Override
    public void initData() {
        setSwipeBackEnable(false);
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> resultBean) {
                setConfigInfo(LoginActivity.this, resultBean.data);
            }
        });
        currentFragment = loginFragment = LoginFragment.newInstance();
        registerFragment = RegisterFragment.newInstance();
        initLocation();
    }
    /**
     * The agreement message takes the privacy title first and the user-agreement title second;
     * each is turned into a white, non-underlined link. The user-agreement link opens the config
     * protocol text and the privacy link opens the privacy text, both ignored while configInfo is
     * null.
     */
    @Override
    public void initView() {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarTextDark(this);
        String userAgreement = getString(R.string.user_agreement);
        String privacy = getString(R.string.privacy_policy);
        String msg = getString(R.string.login_register_with_agreement, privacy, userAgreement);
        SpannableStringBuilder agreements = new SpannableStringBuilder(msg);
        applySpan(agreements, userAgreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (configInfo == null) {
                    return;
                }
                openSystemMessage(LoginActivity.this, R.string.title_user_agreement, getConfigInfo(LoginActivity.this).protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }
        });
        applySpan(agreements, privacy, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (configInfo == null) {
                    return;
                }
                openSystemMessage(LoginActivity.this, R.string.title_privacy_policy, getConfigInfo(LoginActivity.this).privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }
        });
        // Transparent highlight hides the tap background; LinkMovementMethod is what makes the
        // ClickableSpans respond to touches.
        mTvAgreements.setText(agreements);
        mTvAgreements.setHighlightColor(Color.TRANSPARENT);
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Single handler for the five views wired in the binding; any other id falls to default and
     * does nothing.
     */
    @OnClick({R.id.frag_register_commit_btn, R.id.tv_regist, R.id.tv_forget_password, R.id.tv_yanzhengcode_login, R.id.iv_hide_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frag_register_commit_btn:
                // Keyboard is closed before validation so toasts are visible; empty phone is
                // reported before empty password and both stop the login.
                ActivityUtils.closeSoftKeyboard(this);
                String phone = et_phone.getText().toString();
                String password = et_password.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.toastShortMessage(R.string.input_hint_password);
                    return;
                }
                loginWithPhone(phone, password);
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                PersonForgetPasswordActivity.launch(this,1,0);
                break;
            case R.id.tv_yanzhengcode_login:
                Intent intent = new Intent(this, LoginVerifyActivity.class);
                startActivity(intent);
                break;
            // Flips isPasswordVisible and swaps the transformation, so repeated taps alternate
            // between plain and masked text.
            case R.id.iv_hide_pass:
                if (!isPasswordVisible) {
                    isPasswordVisible = true;
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isPasswordVisible = false;
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    /**
     * Starts MainActivity through its startNewTask helper.
     */
    @Override
    public void navigateToMain() {
        MainActivity.startNewTask(this);
    }

    @BindView(R.id.act_login_user_agreements_txt)
    public TextView mTvAgreements;
    @BindView(R.id.act_login_read_check_box)
    public CheckBox mReadBox;
    private PopupWindow popupWindow;
    private boolean initialFlag = true;
    /**
     * Start as empty strings and are overwritten only by a successful fix, so a failed fix keeps
     * the previous values.
     */
    private String province = "";
    private String longitude = "";
    private String latitude = "";

    /**
     * Listener is set before start() so the first result is not missed.
     */
    private void initLocation(){
        //初始化定位
        LocationHelper.getInstance().init(this);
        //设置回调，处理定位结果
        LocationHelper.getInstance().setListener(locationListener);
        //开始定位
        LocationHelper.getInstance().start();
        Log.i("devtag", "sha1: " + getSignatureSha1(this)+"   包名："+getPackageName());
    }

    private boolean isPasswordVisible = false;

    /**
     * Forwards each location result to onLocationChanged.
     */
    public AMapLocationListener locationListener = amapLocation -> onLocationChanged(amapLocation);
    /**
     * Success stores longitude and latitude as decimal strings and province as province, "•",
     * city, e.g. "Guangdong•Shenzhen"; the built text is only logged. Failure and a null result
     * only log, leaving the stored fields untouched.
     */
    private void onLocationChanged(AMapLocation loc) {
        if (null != loc) {
            StringBuilder sb = new StringBuilder();

            //errCode等于0代表定位成功，其他的为定位失败
            if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                longitude =  String.valueOf(loc.getLongitude());
                latitude = String.valueOf(loc.getLatitude());
                province = loc.getProvince()+"•"+loc.getCity();

                sb.append("经    度    : ").append(loc.getLongitude()).append("\n");
                sb.append("纬    度    : ").append(loc.getLatitude()).append("\n");
                sb.append("省            : ").append(loc.getProvince()).append("\n");
                sb.append("市            : ").append(loc.getCity()).append("\n");
                sb.append("城市编码 : ").append(loc.getCityCode()).append("\n");
                sb.append("地    址    : ").append(loc.getAddress()).append("\n");
                Log.d(TAG, "#######定位成功====: " +sb.toString());
            } else {
                //如果定位失败的话
                sb.append("定位失败").append("\n");
                sb.append("错误码:").append(loc.getErrorCode()).append("\n");
                sb.append("错误信息:").append(loc.getErrorInfo()).append("\n");
                sb.append("错误描述:").append(loc.getLocationDetail()).append("\n");
                Log.e("#######定位失败====", sb.toString());
            }
        } else {
            Log.i("#######定位失败#######", "loc is null");
        }
    }

    /**
     * Hashes the first signing certificate with SHA-1 and formats each byte as two upper-case hex
     * digits joined by colons. Example: bytes 0x0A and 0xFF give "0A:" and "FF:", the trailing
     * colon is cut, result "0A:FF". Returns null when the package is not found or SHA1 is
     * unavailable.
     */
    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] hash = digest.digest(sign.toByteArray());
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 prints as "FF";
                // values below 16 produce one digit and get a leading "0".
                String byteHex = Integer.toHexString(0xFF & hash[i])
                        .toUpperCase(Locale.US);
                if (byteHex.length() == 1) {
                    hex.append("0");
                }
                hex.append(byteHex).append(":");
            }
            String joined = hex.toString();
            return joined.substring(0, joined.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Spans only the first match; the text must occur in the message, since a -1 index would give
     * setSpan a negative start.
     */
    private void applySpan(SpannableStringBuilder builder, String span, ClickableSpan clickableSpan) {
        String text = builder.toString();
        int index = text.indexOf(span);
        builder.setSpan(clickableSpan, index, index + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    /**
     * Ignores empty content so a link with no server text opens nothing.
     */
    private void showSystemMessage(@StringRes int titleRes, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SystemMessageActivity.start(this, getString(titleRes), content);
    }
    public  static ConfigInfo getConfigInfo(LoginActivity activity) {
        return activity.configInfo;
    }

    public  static ConfigInfo setConfigInfo(LoginActivity activity, ConfigInfo configInfo) {
        return activity.configInfo = configInfo;
    }
    public static void openSystemMessage(LoginActivity activity, int titleRes, String content) {
        activity.showSystemMessage(titleRes, content);
    }
    /**
     * Dismisses the popup if one is showing, before the window goes away.
     */
    @Override
    public void onDestroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
    }

    /**
     * A back key on its ACTION_DOWN finishes this screen and consumes the event; other keys and
     * actions go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    break;
                }
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
