/*
 * Shows the device this session runs on and the other devices that have signed in to the account,
 * and offers a dialog to sign the others out. loadDevices sends this device's unique id to
 * ConfigAPI.getLoginDeviceInfo and fills two text views from the reply. describe turns each
 * DeviceData into one line. Closing the sign-out dialog runs loadDevices again, so the list is
 * fetched when the screen opens and again after each dialog.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.DeviceBean;
import com.tencent.qcloud.tim.uikit.bean.DeviceData;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.dialog.ExitOtherPhoneDialog;
import app.login.DeviceUtils;

/**
 * 登录设备：本机和其他登录过的设备；可用短信验证码让其他设备下线
 */
public class DeviceActivity extends BaseActivity {
    /**
     * Filled from DeviceBean.getCurDevice() through the current_device format string.
     */
    private TextView mCurrent;
    /**
     * Holds the other devices, one per line, inserted into the other_devices format string.
     */
    private TextView mOthers;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_device_title_bar);
        titleBar.setTitle(R.string.login_device);
        titleBar.setOnLeftClickListener(v -> finish());
        mCurrent = findViewById(R.id.act_device_current_txt);
        mOthers = findViewById(R.id.act_device_others_txt);
        findViewById(R.id.act_device_exit_other_btn).setOnClickListener(v -> showExitOtherPhone());
    }

    @Override
    public void initData() {
        loadDevices();
    }

    private void loadDevices() {
        // Both callbacks hide the loading indicator, so each request started here ends with it
        // hidden.
        showLoading();
        // This device's id goes with the request, and the reply splits the devices into
        // getCurDevice and getOtherDevices.
        ConfigAPI.getLoginDeviceInfo(DeviceUtils.getDeviceUniqueId(this), new SimpleCallBack<ResultWrapper<DeviceBean>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<DeviceBean> result) {
                hideLoading();
                DeviceBean bean = result.data;
                mCurrent.setText(getString(R.string.current_device, describe(bean.getCurDevice())));
                StringBuilder others = new StringBuilder();
                if (bean.getOtherDevices() != null) {
                    for (DeviceData device : bean.getOtherDevices()) {
                        // A newline goes before each device, so two devices give "\nA\nB" and each
                        // entry sits on its own line. A null or empty list passes an empty string
                        // to the format.
                        others.append('\n').append(describe(device));
                    }
                }
                mOthers.setText(getString(R.string.other_devices, others.toString()));
            }
        });
    }

    private static String describe(DeviceData device) {
        // Joins login type, version, time and site with single spaces. A null device gives an
        // empty string, so a missing current device still shows the format's own text.
        return device == null ? "" : device.getLoginType() + " " + device.getLoginVersion() + " " + device.getLoginTime() + " " + device.getLoginSite();
    }

    private void showExitOtherPhone() {
        ExitOtherPhoneDialog dialog = new ExitOtherPhoneDialog(this);
        UserInfo info = AccountManager.instance().getUserInfo();
        if (info != null) {
            // Fills in the account phone when cached user info exists. With no cached info the
            // dialog opens without a number.
            dialog.setNumber(info.userPhone);
        }
        // 关闭后重新读取设备列表
        dialog.setCloseListener((data, cancelled) -> loadDevices());
        dialog.show();
    }
}
