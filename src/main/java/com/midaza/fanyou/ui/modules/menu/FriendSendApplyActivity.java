/*
 * Lets the user write a message of up to 300 characters and send it as a friend request or a group
 * join request for an id taken from the intent. initView reads the send type and target id, picks
 * the title and keeps a live character counter. The button checks the length and submits through
 * ApplyDataSource, with a loading indicator for the duration. A send type of "1" selects the
 * friend flow and any other value the group flow. On success the screen closes; on failure it
 * stays open.
 */
package com.midaza.fanyou.ui.modules.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;

import app.shared.text.helper.TextHelper;

public class FriendSendApplyActivity extends BaseActivity {
    @BindView(R.id.act_send_apply_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.apply_btn_button)
    public TextView applyBtnButton;


    @BindView(R.id.et_advise)
    public EditText etAdvise;
    @BindView(R.id.tv_number)
    public TextView tvNumber;
    public static final String EXTRA_SEND_TYPE = "extra_send_type";
    public static final String EXTRA_APPLY_ID = "extra_id_apply";
    private final ApplyDataSource applyDataSource = new ApplyDataSource();
    private String targetId;
    private String sendType;

    /**
     * applyId becomes targetId for the request, and type selects the friend or group flow.
     */
    public static void start(Context context, String applyId, String type, String receiveId) {
        Intent intent = new Intent(context, FriendSendApplyActivity.class);
        intent.putExtra(EXTRA_APPLY_ID, applyId);
        intent.putExtra(EXTRA_SEND_TYPE, type);
        intent.putExtra("extra_tx_group_code", receiveId);
        context.startActivity(intent);
    }

    /**
     * 判断验证和发送好友申请
     */
    private void validateAndSendFriendApply() {

        // The limit is inclusive. For example, 300 characters are sent, while 301 only show the
        // toast and nothing is submitted.
        if (etAdvise.getText().length() > 300) {
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
        } else {
            sendFriendApply();
        }
    }


    /**
     * 判断验证和发送群组申请
     */
    private void validateAndSendGroupApply() {

        // The same 300-character rule applies as for friend requests, measured on the text's
        // String form.
        if (etAdvise.getText().toString().length() > 300) {
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
        } else {
            sendGroupApply();
        }
    }

    /**
     * 发送好友申请
     */
    private void sendFriendApply() {
        showLoading();
        // The message is read from the edit field when sending, not from the counter's last value.
        String requestMsg = TextHelper.textOf(etAdvise);
        Log.i("HttpUtil", "申请id:" + targetId);
        // Loading covers the request. Success closes the screen, so nothing can be sent twice from
        // it.
        applyDataSource.submitFriendApply(targetId, requestMsg, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // The data source has shown the failure; the screen stays open to try again.
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();
                finish();
            }
        });
    }

    /**
     * 发送群组申请
     */
    private void sendGroupApply() {
        showLoading();
        String requestMsg = TextHelper.textOf(etAdvise);
        applyDataSource.submitGroupApply(targetId, requestMsg, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // As with the friend request, a failure only hides the loading and the text stays
                // for another try.
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult res) {
                hideLoading();
                finish();
            }
        });
    }

    /**
     * 标题栏返回按钮点击，关闭页面
     */
    private void onTitleBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_apply;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleBar.getLeftIcon().setOnClickListener(view -> onTitleBackClick(view));

        sendType = getIntent().getStringExtra(EXTRA_SEND_TYPE);
        // "1".equals also handles a missing extra: a null type falls through to the group title.
        if ("1".equals(sendType)) {
            mTitleBar.setTitle(R.string.profile_apply_to_be_friends);
        } else {
            mTitleBar.setTitle(R.string.group_apply_joint);
        }

        targetId = getIntent().getStringExtra(EXTRA_APPLY_ID);
        etAdvise.addTextChangedListener(new TextWatcher() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    // Shows the characters typed, e.g. 280 typed gives "280 / 300".
                    tvNumber.setText(s.length() + " / 300");
                    // Typing past 300 stays possible. Each change while over the limit re-colours
                    // the counter and toasts again, and the check at send time blocks the request.
                    if (300 < s.length()) {
                        tvNumber.setTextColor(getResources().getColor(R.color.main_text9));
                        ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
                    } else {
                        tvNumber.setTextColor(getResources().getColor(R.color.gray_0f0f0f));
                    }
                } else {
                    // Cleared text resets the counter to zero without changing its colour.
                    tvNumber.setText("0 / 300");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen at once and returns true, so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理返回键被按下的事件
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 点击标题栏返回按钮时关闭页面
     */
    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.apply_btn_button)
    public void onViewClicked(View view) {
        // Unlike initView, this needs sendType to be non-null, meaning the intent carried a type.
        if (sendType.equals("1")) {
            validateAndSendFriendApply();
        } else {
            validateAndSendGroupApply();
        }
    }
}
