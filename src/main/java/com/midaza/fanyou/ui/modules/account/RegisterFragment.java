/*
 * Registration form. onViewCreated finds the inputs, wires the get-code, submit and back buttons,
 * starts loading the server config and builds the agreement line with two clickable titles.
 * Get-code checks the phone, asks the server for a registration SMS and starts the button's
 * countdown on success. Submit closes the keyboard, checks phone, code, password and the agreement
 * box in that order, then registers behind a loading box. On success it shows a toast and closes
 * the host; on a refusal it shows the server's message. configInfo is filled by the config call
 * and read when an agreement link is tapped.
 */
package com.midaza.fanyou.ui.modules.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseFragment;
import com.midaza.fanyou.ui.modules.chat.SystemMessageActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.core.ActivityUtils;
import app.login.CountDownHelper;
import app.shared.text.helper.TextHelper;

/**
 * 注册表单：手机号、注册短信验证码、密码与协议勾选；注册成功后关闭宿主，回到登录页
 */
public class RegisterFragment extends BaseFragment {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private CheckBox mReadBox;
    private TextView tvGetCode;
    /**
     * Null until the config call succeeds; links tapped before then do nothing.
     */
    private ConfigInfo configInfo;

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        // An empty arguments bundle; nothing is read from it here.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    /**
     * Views are looked up in onViewCreated instead, which runs after the base class calls this.
     */
    @Override
    public void initView() {
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etPhone = view.findViewById(R.id.frag_register_phone);
        etCode = view.findViewById(R.id.frag_register_code);
        etPassword = view.findViewById(R.id.frag_register_password);
        mReadBox = view.findViewById(R.id.frag_register_read_check_box);
        tvGetCode = view.findViewById(R.id.frag_register_get_code);
        tvGetCode.setOnClickListener(v -> requestCode());
        view.findViewById(R.id.frag_register_commit_btn).setOnClickListener(v -> register());
        view.findViewById(R.id.frag_register_back).setOnClickListener(v -> getHostActivity().finish());
        // Only onSuccess is overridden; until it runs, configInfo stays null and the links have no
        // effect.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> wrapper) {
                configInfo = wrapper.data;
            }
        });
        TextView agreements = view.findViewById(R.id.frag_register_user_agreements_txt);
        String agreement = getString(R.string.user_agreement);
        String privacy = getString(R.string.privacy_policy);
        // The format string takes privacy first, then agreement; the links are placed by searching
        // the built text, so the argument order does not affect where they land.
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.login_register_with_agreement, privacy, agreement));
        link(text, agreement, R.string.title_user_agreement, true);
        link(text, privacy, R.string.title_privacy_policy, false);
        agreements.setText(text);
        // A transparent highlight removes the default tint on a tapped link.
        agreements.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach onClick.
        agreements.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** 协议标题可点：配置到达后打开服务器下发的协议或隐私政策正文 */
    private void link(SpannableStringBuilder text, String span, int titleRes, boolean protocol) {
        // Only the first occurrence is found; if the title were not in the text, index would be -1
        // and setSpan would throw.
        int index = text.toString().indexOf(span);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // protocol selects configInfo.protocol for the user agreement and privacy
                // otherwise; a null config or empty text makes the tap do nothing.
                String content = configInfo == null ? null : protocol ? configInfo.protocol : configInfo.privacy;
                if (!TextUtils.isEmpty(content)) {
                    SystemMessageActivity.start(getHostActivity(), getString(titleRes), content);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn without an underline, in the theme's primary colour.
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        }, index, index + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void requestCode() {
        // Only emptiness is checked here; the number's format is left to the server.
        String phone = TextHelper.textOf(etPhone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        UserAPI.registerSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The server's message is toasted whether the request succeeded or not.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    // The countdown starts only after the server accepts, so a refused request can
                    // be tried again at once.
                    CountDownHelper.startCountDown(tvGetCode);
                }
            }
        });
    }

    private void register() {
        // Runs before validation, so the keyboard closes even when a check below fails.
        ActivityUtils.closeSoftKeyboard(getHostActivity());
        String phone = TextHelper.textOf(etPhone);
        String code = TextHelper.textOf(etCode);
        String password = TextHelper.textOf(etPassword);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShortMessage(R.string.input_hint_password);
            return;
        }
        // The agreement box is checked last, only after all three fields are filled.
        if (!mReadBox.isChecked()) {
            ToastUtil.toastShortMessage(R.string.login_check_error_prompt);
            return;
        }
        showLoading();
        // Sends phone, password and code, followed by two empty strings.
        UserAPI.register(UserParams.register(phone, password, code, "", ""), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // The loading box is hidden on both outcomes before anything else happens.
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    ToastUtil.toastShortMessage(R.string.msg_register_success);
                    // Closing the host activity ends registration; nothing is passed back to the
                    // screen underneath.
                    getHostActivity().finish();
                } else {
                    // A refusal shows the server's own message and leaves the form filled for
                    // another try.
                    ToastUtil.toastShortMessage(result.msg);
                }
            }
        });
    }
}
