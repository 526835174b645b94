/*
 * Drives the SMS-code login screen: the user enters a phone number, requests a code, types it in,
 * ticks the agreement box and submits. initData fetches the server config and starts a location
 * request in the background, so submit can run before either result arrives. initView builds the
 * agreement line with two tappable spans that open the agreement or privacy text from that config.
 * Submit checks the input, then passes a parameter bundle to the shared login manager. The
 * get-code button calls the SMS API and starts a countdown on itself when that call succeeds.
 */
package com.midaza.fanyou.ui.modules.account;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.chat.SystemMessageActivity;

import app.core.ActivityUtils;
import app.login.CountDownHelper;
import app.login.DeviceUtils;
import app.login.LocationHelper;
import app.module.base.utils.AppInfoUtils;
import app.module.base.utils.StatusBarUtils;

/**
 * 填写验证码登录
 */
public class LoginVerifyActivity extends BaseActivity {

    /**
     * Sent with the login as "province•city", for example "A•B". These three fields stay empty
     * until a successful location fix arrives, and a later failed fix leaves them as they were.
     */
    private String provinceCity = "";
    private String longitude = "";
    private String latitude = "";
    @BindView(R.id.tv_get_code)
    public TextView tv_get_code;
    @BindView(R.id.et_user_phone)
    public EditText et_user_phone;  // 手机号码
    @BindView(R.id.et_register_verification_code)
    public EditText et_register_verification_code;  // 验证码
    @BindView(R.id.act_login_verify_user_agreements_txt)
    public TextView mTvAgreements;
    @BindView(R.id.act_login_verify_read_check_box)
    public CheckBox mReadBox;
    /**
     * Stays null until the server config request succeeds; until then a tap on either agreement
     * span does nothing.
     */
    private ConfigInfo configInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_verify;
    }

    @Override
    public void initData() {

        // 服务器信息
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> wrapper) {
                // May run after initView has set up the spans; they read this field when tapped,
                // so they still see the loaded config.
                configInfo = wrapper.data;
            }
        });

        startLocation();

    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // The listener is set before start, so a fix delivered as soon as location starts reaches
        // locationListener.
        LocationHelper.getInstance().init(this);
        LocationHelper.getInstance().setListener(locationListener);
        LocationHelper.getInstance().start();
    }

    /**
     * 定位回调
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                StringBuilder sBuffer = new StringBuilder();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    longitude = String.valueOf(loc.getLongitude());
                    latitude = String.valueOf(loc.getLatitude());

                    // 省市合成一个
                    provinceCity = loc.getProvince() + "•" + loc.getCity();

                    sBuffer
                            .append("经    度    : " + loc.getLongitude() + "\n")
                            .append("纬    度    : " + loc.getLatitude() + "\n")
                            .append("省            : " + loc.getProvince() + "\n")
                            .append("市            : " + loc.getCity() + "\n")
                            .append("城市编码 : " + loc.getCityCode() + "\n")
                            .append("地    址    : " + loc.getAddress() + "\n")
                    ;

                    Log.d(TAG, "#######定位成功====: " + sBuffer.toString());
                } else {
                    sBuffer
                            .append("定位失败" + "\n")
                            .append("错误码:" + loc.getErrorCode() + "\n")
                            .append("错误信息:" + loc.getErrorInfo() + "\n")
                            .append("错误描述:" + loc.getLocationDetail())
                            .append("\n")
                    ;

                    Log.e("#######定位失败====", sBuffer.toString());
                }
            } else {
                Log.i("#######定位失败#######", "loc is null");
            }
        }
    };

    @Override
    public void initView() {

        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarTextDark(this);

        // 返回
        findViewById(R.id.act_login_verify_back).setOnClickListener(view -> finish());

        // 协议
        String softAgreementTips = getString(R.string.user_agreement);  //   可点击的文字
        String privacyPolicyTips  =getString(R.string.privacy_policy);  //   可点击的文字
        // The format string takes the privacy-policy text as its first argument and the
        // user-agreement text as its second.
        String softAgreementValue = getString(R.string.login_register_with_agreement, privacyPolicyTips, softAgreementTips);  //   需要的效果变换的所有文字

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(softAgreementValue);

        //协议设置点击事件
        //下面的span具体设置点击部分的效果
        setClickSpan(spannableBuilder, softAgreementTips, new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo == null) return;
                showSystemMessage(
                        R.string.title_user_agreement,
                        configInfo.protocol
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });
        setClickSpan(spannableBuilder, privacyPolicyTips, new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo == null) return;
                showSystemMessage(
                        R.string.title_privacy_policy,
                        configInfo.privacy
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });

        mTvAgreements.setText(spannableBuilder);
        //这一局代码是让按钮不需要设置"background:@null"（背景无色）也能实现：点击后按钮本身不会再被点击出颜色。
        mTvAgreements.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // neither link would respond.
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());

    }


    // 返回
    @OnClick(R.id.iv_back)
    public void iv_back(){
        finish();
    }

    public void onCloseClick(View view) {
        finish();
    }

    // 提交
    @OnClick(R.id.act_login_verify_commit_btn)
    public void onCommit(){
        // Checks run in a fixed order and stop at the first failure with a single toast: empty
        // phone, then empty code, then an unticked agreement box. Only emptiness is tested, not
        // format.
        ActivityUtils.closeSoftKeyboard(this);

        String phone = et_user_phone.getText().toString();                       // 手机号
        String verifyCode = et_register_verification_code.getText().toString();  // 验证码


        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        if (!mReadBox.isChecked()) {
            ToastUtil.toastShortMessage(R.string.login_check_error_prompt);
            return;
        }

        verifyLogin(phone, verifyCode );
    }

    /**
     * 发送验证码登录请求
     */
    private void verifyLogin(String phone, String verifyCode) {
        ActivityUtils.closeSoftKeyboard(this);

        showLoading(getString(R.string.login_waiting));

        //登录
        UserParams params = UserParams.loginSMS(
                phone, verifyCode,
                DeviceUtils.getDeviceUniqueId(this),
                AppInfoUtils.getAppName(this) + "  " + AppInfoUtils.getChannelName(this) + "(v" + AppInfoUtils.getVersionName(this) + ")",
                DeviceUtils.getModel(),
                DeviceUtils.getOsVersion(),
                provinceCity,
                longitude, latitude
        );
        // Hands the request to the login manager and returns without waiting for the outcome.
        LoginManagerKit.instance().verifyLogin(params);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press finishes the activity directly and consumes the event; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_get_code)
    public void tv_get_code() {
        String userPhone = et_user_phone.getText().toString();
        // Only emptiness is checked before a code is requested.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }

        requestVerifyCode(userPhone);
    }

    private void requestVerifyCode(String userPhone) {
        // Both the error and success callbacks hide this indicator, so it does not stay on screen
        // after a response.
        showLoading("获取中");

        UserAPI.loginSMS(userPhone, new SimpleCallBack<BaseResult>() {

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server's message is shown whatever the outcome; only a successful result
                // starts the countdown on the get-code button.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    CountDownHelper.startCountDown(tv_get_code);
                }
            }
        });
    }

    /**
     * 强制标示可点击的文字
     */
    private void setClickSpan(SpannableStringBuilder spannableBuilder, String key, ClickableSpan clickableSpan) {
        // Searches the builder's current text for the first occurrence of key, so a key that
        // appears twice is linked only the first time. With text "Read Terms" and key "Terms",
        // index is 5 and the span covers 5 to 10.
        String text = spannableBuilder.toString();
        // If key is not found, index is -1 and setSpan throws; both tips strings must appear
        // verbatim in the formatted agreement text.
        int index = text.indexOf(key);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either end.
        spannableBuilder.setSpan(clickableSpan, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 将系统消息正文显示
     */
    private void showSystemMessage(@StringRes int title, String content) {
        // Null or empty content opens nothing, so a tap on a link whose config text is blank has
        // no effect.
        if (TextUtils.isEmpty(content)) return;
        SystemMessageActivity.start(
                LoginVerifyActivity.this,
                getString(title),
                content
        );
    }
}
