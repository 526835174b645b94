/*
 * Runs the wallet: balance, a paged bill list filtered by type, withdrawal, and SMS verification
 * before setting a pay password. initData shows the cached balance, refreshes it through
 * loadUserInfo, loads the bill type names and loads the first bill page. Bill paging runs through
 * loadBills, driven by the scroll listener and sharing the loading, billType and nextPage fields.
 * A withdrawal first asks for the fee, then collects the pay password in a dialog and calls
 * withdraw, which reruns initData on success. A verified SMS code opens ModifyPayPassActivity with
 * the token the server returns.
 */
package com.midaza.fanyou.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.BillTypeData;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.mine.ModifyPayPassActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.BillTypeDialog;
import app.dialog.PayPassDialog;

/**
 * 钱包：余额、按类型筛选的账单（分页）、提现（手续费、支付密码），以及用短信验证码设置支付密码
 */
public class WalletActivity extends BaseActivity {

    /** 提现方式（makeWithdrawal 的 leixing）：到支付宝 */
    private static final String WITHDRAW_TO_ALIPAY = "1";

    /**
     * Filled from getBillTypeList. showBillTypes does nothing while this list is empty, so the
     * filter dialog opens only after the types have loaded.
     */
    private final List<BillTypeData> billTypes = new ArrayList<>();
    /**
     * Each row shows the type name, sign and amount on its first line and the creation date on its
     * second.
     */
    private ArrayAdapter<BillData> billAdapter;
    private TextView balanceTxt, billTypeTxt;
    private EditText amountEdit, codeEdit;
    /**
     * billType 0 is the starting filter. nextPage is the page the next scroll load asks for, and
     * each response's next value replaces it.
     */
    private int billType, nextPage = 1;
    /**
     * True while a bill request is in flight. loadBills refuses to start another, so repeated
     * onScroll calls do not send duplicates.
     */
    private boolean loading;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WalletActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.wallet_title_bar);
        titleBar.setTitle(R.string.wallet_title);
        titleBar.setOnLeftClickListener(v -> finish());
        balanceTxt = findViewById(R.id.wallet_balance_txt);
        billTypeTxt = findViewById(R.id.wallet_bill_type_txt);
        amountEdit = findViewById(R.id.wallet_withdraw_amount_edit);
        codeEdit = findViewById(R.id.wallet_sms_code_edit);
        billTypeTxt.setOnClickListener(v -> showBillTypes());
        findViewById(R.id.wallet_withdraw_btn).setOnClickListener(v -> askWithdrawal());
        findViewById(R.id.wallet_sms_send_btn).setOnClickListener(v -> sendPayPassSms());
        findViewById(R.id.wallet_pay_pass_btn).setOnClickListener(v -> verifyPayPassCode());

        billAdapter = new ArrayAdapter<BillData>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // A zhengfustate of 1 shows the amount with a plus and any other value with a
                // minus, so money 12.5 with state 2 gives "-12.5".
                BillData bill = getItem(position);
                ((TextView) v.findViewById(android.R.id.text1)).setText(bill.leixingname + "  " + (bill.zhengfustate == 1 ? "+" : "-") + bill.money);
                ((TextView) v.findViewById(android.R.id.text2)).setText(bill.createdate);
                return v;
            }
        };
        ListView billList = findViewById(R.id.wallet_bill_list);
        billList.setAdapter(billAdapter);
        billList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The last row is visible once first + visible reaches total: first 12, visible 8,
                // total 20 loads nextPage. total 0 is skipped because 0 + 0 >= 0 would otherwise
                // fire on an empty list.
                if (total > 0 && first + visible >= total) loadBills(nextPage);
            }
        });
    }

    @Override
    public void initData() {
        // Shows the cached balance at once, then again when loadUserInfo returns.
        showBalance();
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfo info) {
                showBalance();
            }
        });
        PaymentAPI.getBillTypeList(new SimpleCallBack<Map<String, String>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(Map<String, String> types) {
                billTypes.clear();
                for (Map.Entry<String, String> type : types.entrySet()) {
                    // Keys are parsed as integer type ids and values are the labels. The label
                    // matching the current filter goes into billTypeTxt.
                    billTypes.add(new BillTypeData(Integer.parseInt(type.getKey()), type.getValue()));
                    if (Integer.parseInt(type.getKey()) == billType) billTypeTxt.setText(type.getValue());
                }
            }
        });
        // The first load is always page 1, which clears the adapter before adding.
        loadBills(1);
    }

    private void showBalance() {
        balanceTxt.setText(getString(R.string.wallet_balance, AccountManager.instance().getMoney()));
    }

    /** 加载某页账单；第 1 页替换列表，没有下一页（nextPage 小于 1）时不再加载 */
    private void loadBills(int page) {
        if (loading || page < 1) return;
        loading = true;
        // The filter is copied before the request so the reply can be checked against the filter
        // in force when it returns.
        final int type = billType;
        PaymentAPI.getBillList(type, page, new SimpleCallBack<ResultsWrapper<BillData>>() {
            @Override
            public void onError(ApiException e) {
                loading = false;
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<BillData> result) {
                loading = false;
                // A reply for a filter the user has since changed is dropped, so old bills never
                // mix into the new list.
                if (type != billType) return;
                if (!result.isSuccess()) {
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                if (page == 1) billAdapter.clear();
                billAdapter.addAll(result.data);
                // result.next drives later scroll loads; a value below 1 makes loadBills return at
                // once.
                nextPage = result.next;
            }
        });
    }

    private void showBillTypes() {
        if (billTypes.isEmpty()) return;
        BillTypeDialog dialog = new BillTypeDialog(this, billTypes, billType);
        // BillTypeDialog passes true when cancelled
        OnCloseListener<BillTypeData> listener = (type, cancelled) -> {
            // A cancel or a null choice keeps the current filter and list.
            if (cancelled || type == null) return;
            billType = type.getId();
            billTypeTxt.setText(type.getName());
            // Clearing the flag lets the page-1 load start even while a page for the old filter is
            // loading. That older reply is then dropped by the type check in loadBills.
            loading = false;
            loadBills(1);
        };
        dialog.setCloseListener(listener);
        dialog.show();
    }

    /** 提现：先查手续费，再用支付密码提交；服务器的答复（含拒绝）以提示显示 */
    private void askWithdrawal() {
        String amount = amountEdit.getText().toString().trim();
        float cash;
        // Empty or non-numeric input becomes 0 and is rejected below along with negative amounts,
        // so "abc" and "-5" both show the hint.
        try {
            cash = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            cash = 0;
        }
        if (cash <= 0) {
            ToastUtil.toastShortMessage(R.string.wallet_withdraw_hint);
            return;
        }
        // Copied into a final variable because the lambda in the fee callback cannot capture the
        // reassigned cash.
        final float money = cash;
        // The fee is requested with the text as typed, while withdraw later gets the parsed float.
        PaymentAPI.getServiceFee(amount, new SimpleCallBack<ResultWrapper<ServiceFeeBean>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<ServiceFeeBean> fee) {
                // 手续费查不到时只显示金额，由提现申请给出服务器的答复
                CharSequence shown = fee.isSuccess() && fee.data != null
                        ? getString(R.string.wallet_withdraw_amount, amount, fee.data.getFee()) : "¥" + amount;
                // The dialog shows the fee line or the plain amount. Confirming passes the entered
                // password to withdraw; cancelling does nothing.
                new PayPassDialog(WalletActivity.this)
                        .setTitleRes(R.string.wallet_withdraw)
                        .setAmount(shown)
                        .setCloseListener((password, cancelled) -> {
                            if (!cancelled) withdraw(money, password);
                        })
                        .show();
            }
        });
    }

    private void withdraw(float cash, String password) {
        showLoading();
        PaymentAPI.makeWithdrawal(cash, password, WITHDRAW_TO_ALIPAY, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server message is shown for success and refusal alike.
                ToastUtil.toastLongMessage(result.msg);
                // A successful withdrawal reruns initData, which reloads the balance, the bill
                // types and page 1.
                if (result.isSuccess()) initData();
            }
        });
    }

    private String phone() {
        UserInfo info = AccountManager.instance().getUserInfo();
        // Without cached user info the phone is an empty string, and the SMS and verify requests
        // send it as it is.
        return info == null ? "" : info.userPhone;
    }

    private void sendPayPassSms() {
        UserAPI.settingPayPassSMS(phone(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(R.string.wallet_sms_sent);
            }
        });
    }

    /** 验证码通过后，凭服务器给的 tokenpass 打开设置支付密码页 */
    private void verifyPayPassCode() {
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        // The phone is read once, so the verify request and the extra passed on carry the same
        // value.
        String phone = phone();
        UserAPI.verifyPayPass(UserParams.loginSMS(phone, code, ""), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                Intent intent = new Intent(WalletActivity.this, ModifyPayPassActivity.class);
                intent.putExtra("phone", phone);
                // The token in result.data and the phone reach ModifyPayPassActivity under the
                // keys tokenpass and phone.
                intent.putExtra("tokenpass", result.data);
                startActivity(intent);
            }
        });
    }
}
