/*
 * Settings screen for the signed-in user. It shows the cache size and can clear the cache or every
 * chat conversation, opens the password screens, logs out or cancels the account, and opens the
 * privacy and service documents. initData starts an asynchronous server-config request and stores
 * the result in configInfo; the two document rows do nothing until that request has succeeded.
 * Clearing chat history goes from a confirmation dialog to a loop on a background thread, then
 * back to the main thread to hide loading, show a toast and post an EventBus event. Views come
 * from the binding class, which also routes the @OnClick ids to onViewClick.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.chat.SystemMessageActivity;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;

import app.login.CacheUtils;
import app.util.ThreadUtils;
import app.login.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;

public class MySettingActivity extends BaseActivity {
    @BindView(R.id.act_setting_title_bar)
    public TitleBarLayout mTitleBarLayout; // 标题
    @BindView(R.id.act_setting_disturb_switch)
    public SwitchCompat mSwitchCompat; // 免打扰
    @BindView(R.id.act_setting_clear_chat_history_txt)
    public TextView btn_clear_history; // 清空聊天记录
    @BindView(R.id.act_setting_login_password_modify)
    public TextView btn_modify; // 修改登录密码
    @BindView(R.id.act_setting_login_password_forget)
    public TextView btn_forget; // 忘记登录密码
    @BindView(R.id.act_setting_clear_cache_size_txt)
    public TextView txt_size;
    @BindView(R.id.act_setting_logout_root)
    public LineControllerView root_logout; // 退出登录
    private boolean loaded = false;
    /**
     * Holds the server config from initData. It is null until the request succeeds, and
     * onViewClick ignores the privacy and service rows while it is null.
     */
    private ConfigInfo configInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void initData() {
        // Only onSuccess is overridden here, so until it runs configInfo stays null. initData also
        // touches root_logout, so it relies on the views being bound first.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                configInfo = result.data;
            }
        });
        // 隐藏退出按钮
        root_logout.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.setting_text);
        // The title bar's left button and the hardware back key both end in finish.
        mTitleBarLayout.setOnLeftClickListener(v -> onBackClick(v));
        // 缓存大小
        refreshCacheSize();
        // 修改登录密码
        btn_modify.setOnClickListener(v -> onModifyPasswordClick(v));
        // 忘记登录密码
        btn_forget.setOnClickListener(v -> onForgetPasswordClick(v));
        // 清空聊天记录
        btn_clear_history.setOnClickListener(v -> {
            // The click only opens the confirmation; nothing is deleted until the dialog calls
            // back.
            showClearHistoryConfirm(v);
        });
        // 监听开关
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onForgetPasswordClick(View v) {
        // The forget row and the modify row open the same screen, passing mode 2 and mode 1.
        PasswordSettingActivity.open(this, 2);
    }

    public void onModifyPasswordClick(View v) {
        PasswordSettingActivity.open(this, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key-down and finishes the activity, so super.onKeyDown never sees
        // it. Every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showClearHistoryConfirm(View v) {
        // Only the onNegative callback starts the clear; onPositive has an empty body.
        DialogUtils.showConfirmDialog(this, getString(R.string.clear_chat_history_confirm), getString(R.string.cancel),
                getString(R.string.confirm), new DialogUtils.DialogListener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        startClearChatHistory();
                    }
                });
    }

    private void startClearChatHistory() {
        // The loading shown here is hidden only in onClearHistoryDone, after the background loop
        // has finished and the 200 ms delay has passed.
        showLoading();
        // Deleting conversations runs on the background executor so the loop does not block the
        // caller.
        ThreadUtils.INSTANCE.getBackground().execute(this::deleteAllConversations);
    }

    private void deleteAllConversations() {
        ConversationManager conversationManager = ConversationManager.getInstance();
        Collection<TIMConversation> conversations = conversationManager.getConversationList();
        // The list is fetched once, and each conversation is deleted by its type and peer. An
        // empty list deletes nothing, but completion is still scheduled, so loading is always
        // hidden.
        for (TIMConversation conversation : conversations) {
            conversationManager.deleteConversation(conversation.getType(), conversation.getPeer());
        }
        // Completion is posted to the main thread with a 200 ms delay, so the loading
        // indicator and toast are handled there, not on the worker thread.
        ThreadUtils.INSTANCE.getMain().postDelayed(this::onClearHistoryDone, 200);
    }

    /**
     * Hides the loading that startClearChatHistory showed, then informs the user and any EventBus
     * subscribers.
     */
    private void onClearHistoryDone() {
        hideLoading();
        ToastUtil.toastLongMessage(R.string.msg_clear_records_success);
        // Other screens observing EventBus receive CODE_CLEAR_RECORDS to refresh after the history
        // is cleared.
        MessageEvent event = MessageEvent.obtain(EventConstants.CODE_CLEAR_RECORDS);
        EventBus.getDefault().post(event);
    }

    /**
     * Each listed id gets its own debounced listener from the binding class. The logout row's id
     * has no case in the switch, so its clicks fall to default.
     */
    @OnClick({R.id.act_setting_logout_root, R.id.act_setting_clear_cache_root,
            R.id.act_setting_sign_out_btn, R.id.tv_zhuxiao, R.id.act_setting_yinsi, R.id.act_setting_fuwu})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.act_setting_clear_cache_root:
                // 清除缓存
                showLoading();
                // The cache is cleared synchronously on the click. Loading is hidden and the size
                // refreshed either way; the toast tells whether clearCache succeeded.
                boolean cleared = CacheUtils.clearCache(this.getApplicationContext());
                hideLoading();
                // 更新显示缓存大小
                refreshCacheSize();
                if (cleared) {
                    ToastUtil.toastShortMessage(R.string.tip_clear_cache);
                } else {
                    ToastUtil.toastShortMessage(R.string.action_failed);
                }
                break;
            // 注销账号
            case R.id.tv_zhuxiao:
                // The action string selects the flow in showConfirmDialog: "2" here leads to
                // account cancellation, and "1" below leads to logout.
                showConfirmDialog("2", getString(R.string.callocation));
                break;
            case R.id.act_setting_sign_out_btn:
                showConfirmDialog("1", getString(R.string.login_out_confirm_prompt));
                break;
            case R.id.act_setting_yinsi:
                // This uses return rather than break. A tap made before the config has loaded is
                // simply ignored, and the service row below does the same.
                if (configInfo == null) {
                    return;
                }
                // openDocument also ignores the tap when this config field is empty.
                openDocument(R.string.title_privacy_policy, configInfo.privacy);
                break;
            case R.id.act_setting_fuwu:
                if (configInfo == null) {
                    return;
                }
                openDocument(R.string.service_police, configInfo.protocol);
                break;
            default:
                break;
        }
    }

    /**
     * action "1" logs out. Any other value requests account cancellation through GroupAPI.
     */
    private void showConfirmDialog(String action, String confirmPrompt) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        DialogUtils.showConfirmDialog(this, confirmPrompt, getString(R.string.cancel), getString(R.string.confirm), new DialogUtils.DialogListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                // Logout runs at once. Cancellation first waits for the server's reply and logs
                // out only if that reply reports success.
                if (action.equals("1")) {
                    LoginManagerKit.instance().logout(MySettingActivity.this);
                } else {
                    GroupAPI.cancelAccount(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // On error the exception's message is shown as is, and the user stays
                            // logged in.
                            Log.w(TAG, "cancelAccount===onError== code = " + e.getCode() + "==", e);
                            ToastUtil.toastLongMessage(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String data) {
                            // The raw response string is parsed into a BaseResult. Its msg is
                            // shown whether the call succeeded or not.
                            BaseResult result = new BaseResult(data);
                            Log.i(TAG, "cancelAccount===onSuccess==" + data + "==\n 解密后数据：" + result.data_json);
                            ToastUtil.toastShortMessage(result.msg);
                            if (result.isSuccess()) {
                                LoginManagerKit.instance().logout(MySettingActivity.this);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 刷新显示的缓存大小
     */
    private void refreshCacheSize() {
        // Any exception thrown while measuring the cache is only printed, and the size text keeps
        // its previous value.
        try {
            String totalCacheSize = CacheUtils.getTotalCacheSize(this.getApplicationContext());
            this.txt_size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the screen with the merchant flag stored as a boolean extra under "extra_data".
     */
    public static void start(Activity activity, boolean merchant) {
        Intent intent = new Intent(activity, MySettingActivity.class);
        intent.putExtra("extra_data", merchant);
        activity.startActivity(intent);
    }

    private void openDocument(@StringRes int title, String content) {
        // Null or empty content returns without opening anything. Otherwise SystemMessageActivity
        // gets the resolved title string and the content.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SystemMessageActivity.start(MySettingActivity.this, getString(title), content);
    }
}
