/*
 * Service screen with three rows, each of which opens a chat with an id taken from the server
 * config. initData shows loading and requests the config. On success it hides loading and attaches
 * the row listeners; on error it hides loading and shows the error message, leaving the rows
 * without listeners. Each listener builds a ChatInfo from one config id and a localized chat name,
 * then starts ChatActivity with it.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.chat.ChatActivity;

public class OfficialServiceActivity extends BaseActivity {
    @BindView(R.id.ll_buying_agent)
    public LinearLayout mLlBuyingAgent; // 在线购买代理
    @BindView(R.id.ll_prepaid_recharge)
    public LinearLayout mLlPrepaidRecharge; // 预付款充值
    @BindView(R.id.ll_transfer)
    public LinearLayout mLlTransfer; // 转账

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_services;
    }

    @Override
    public void initData() {
        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                hideLoading();
                bindServiceInfo(result.data);
            }
        });
    }

    @Override
    public void initView() {

        // The title bar is looked up here by id and is not a bound field.
        TitleBarLayout titleBarLayout = findViewById(R.id.service_titlebar);

        titleBarLayout.setTitle(R.string.official_service);
        titleBarLayout.setOnLeftClickListener(v -> onBackClick(v));
    }

    public void onBackClick(View v) {
        finish();
    }

    /**
     * Row listeners are attached only here, after the config has arrived. Before that, this class
     * gives the rows no click handling.
     */
    private void bindServiceInfo(ConfigInfo configInfo) {
        bindClickListeners(configInfo);
    }

    /**
     * All three lambdas capture this one configInfo, so every later click uses the values from
     * this response.
     */
    private void bindClickListeners(final ConfigInfo configInfo) {
        mLlBuyingAgent.setOnClickListener(v -> onBuyingAgentClick(configInfo, v));
        mLlPrepaidRecharge.setOnClickListener((v) -> onPrepaidRechargeClick(configInfo, v));
        mLlTransfer.setOnClickListener(v -> onTransferClick(configInfo, v));
    }

    /**
     * Each row reads one config field: buyingAgent, prepaidRecharge or transferId.
     */
    private void onBuyingAgentClick(ConfigInfo configInfo, View v) {
        openChat(configInfo.buyingAgent, getString(R.string.online_buying_agent));
    }

    private void onPrepaidRechargeClick(ConfigInfo configInfo, View v) {
        openChat(configInfo.prepaidRecharge, getString(R.string.prepaid_recharge));
    }

    private void onTransferClick(ConfigInfo configInfo, View v) {
        openChat(configInfo.transferId, getString(R.string.transfer_from_remain));
    }

    /**
     * Builds a ChatInfo with only the id and name set. It is handed to ChatActivity under the
     * "chatInfo" extra with FLAG_ACTIVITY_NEW_TASK added, and the id is passed on even if it is
     * null.
     */
    private void openChat(String id, String chatName) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(id);
        chatInfo.setChatName(chatName);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void exitPage(View v) {
        this.finish();
    }

    /**
     * Opens the screen with no extras; the config is always fetched again in initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OfficialServiceActivity.class);
        context.startActivity(intent);
    }
}
