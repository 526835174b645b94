/*
 * Shows the signed-in user's profile and sends taps on its rows to other screens. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy. Between those calls, a
 * CODE_UPDATE_USERINFO event reloads the profile through the same loadUserInfo path that initView
 * starts. Replies from AccountManager go to showUserInfo, which draws nothing once the host is
 * gone. The merchant flag decides whether the service row fetches a service account and opens a
 * one-to-one chat, or opens OfficialServiceActivity. Two static helpers let callers that hold a
 * fragment reach the private showUserInfo and startChat.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.ServiceBean;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseFragment;
import com.midaza.fanyou.ui.modules.chat.ChatActivity;
import com.midaza.fanyou.ui.modules.menu.MyCaptureActivity;
import com.midaza.fanyou.ui.modules.mine.wallet.WalletActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    /**
     * The view fields below are filled in by MineFragment_ViewBinding's constructor and set back
     * to null by its unbind, so they hold views only between those two calls.
     */
    @BindView(R.id.frag_my_user_nickname_txt)
    public TextView txt_nickname;

    @BindView(R.id.frag_my_user_portrait_img)
    public RoundImageView img_portrait;

    @BindView(R.id.frag_my_circle_friends_root)
    public LineControllerView root_friends;

    @BindView(R.id.frag_my_scan_root)
    public LineControllerView root_scan;

    @BindView(R.id.frag_my_device_info_root)
    public LineControllerView root_device;

    @BindView(R.id.frag_my_settings_root)
    public LineControllerView root_settings;

    @BindView(R.id.web_title_bar)
    public TitleBarLayout web_title_bar;

    @BindView(R.id.tv_mine_id)
    public TextView tv_mine_id;

    @BindView(R.id.tv_qianming)
    public TextView tv_qianming;

    /**
     * Defaults to false, so until setMerchant is called the service row opens
     * OfficialServiceActivity and settings receives false.
     */
    private boolean merchant;

    /**
     * Changes nothing on screen. It only affects the next tap on the service row or the settings
     * row.
     */
    public void setMerchant(boolean isMerchant) {
        merchant = isMerchant;
    }

    /**
     * The arguments bundle is empty, so nothing is passed in this way; the merchant flag comes
     * only from setMerchant.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because onMessageEvent is a sticky subscriber, registering also delivers the last
        // matching sticky event already posted, which can start a load before initView runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts for the fragment's whole life, not just its view's, so events keep
        // arriving while the view is torn down and showUserInfo's guard is what stops drawing
        // then.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread whatever thread posted the event, so the reload
     * and any toast it shows start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent<?> event) {
        switch (event.getWhat()) {
            // Only CODE_UPDATE_USERINFO triggers a reload of the profile. Every other code is ignored
            // here.
            case EventConstants.CODE_UPDATE_USERINFO:
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.frag_my_user_info_root, R.id.frag_my_circle_friends_root, R.id.frag_my_scan_root,
            R.id.frag_my_device_info_root, R.id.frag_my_settings_root, R.id.frag_my_help_information,
            R.id.ll_gongzhong, R.id.ll_qianbao, R.id.mine_fenxiang})
    public void onViewClick(View view) {
        // An id is handled here only if it is also wired in MineFragment_ViewBinding, which
        // attaches a listener for each of the nine ids in the annotation.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_qianbao:
                WalletActivity.start(getHostActivity());
                break;
            case R.id.ll_gongzhong:
                // With merchant false (the default), no network call is made and the static
                // service page opens instead.
                if (merchant) {
                    requestServiceAccount();
                } else {
                    OfficialServiceActivity.start(getHostActivity());
                }
                break;
            case R.id.frag_my_user_info_root:
                PersonalDataActivity.start(getHostActivity());
                break;
            case R.id.frag_my_circle_friends_root:
                RelativesCircleActivity.start(getHostActivity());
                break;
            case R.id.frag_my_scan_root:
                MyCaptureActivity.start(getHostActivity());
                break;
            case R.id.frag_my_device_info_root:
                DeviceActivity.start(getHostActivity());
                break;
            case R.id.frag_my_settings_root:
                // Settings receives the same merchant flag, so both rows see the same state at the
                // moment of the tap.
                MySettingActivity.start(getHostActivity(), merchant);
                break;
            case R.id.frag_my_help_information:
                // 跳转到帮助信息界面
                UserHelpActivity.start(getHostActivity());
                break;
            case R.id.mine_fenxiang: // 分享
                QrCodeActivity.start(getHostActivity(), 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // 设置界面标题,并且获取用户信息刷新界面
        web_title_bar.setTitle(R.string.mine, ITitleBarLayout.POSITION.LEFT);
        web_title_bar.setRightIcon(R.drawable.mine_bianji_icon);
        web_title_bar.getLeftTitle().setTextColor(getResources().getColor(R.color.text_login_welcome));

        // The load starts before the left icon is hidden and the right click listener is set. The
        // reply arrives later through a callback, so this order does not change what is drawn.
        loadUserInfo();
        web_title_bar.getLeftIcon().setVisibility(View.GONE);
        // The edit icon on the right opens the same PersonalDataActivity as tapping the user info
        // row.
        web_title_bar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalDataActivity.start(getHostActivity());
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Runs both from initView and from the CODE_UPDATE_USERINFO event, so two loads can be in flight at once.
     * The last reply to arrive wins.
     */
    private void loadUserInfo() {
        // On error, the current views stay as they are and only the exception message is shown as
        // a toast. On success, the data goes to showUserInfo.
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfo loginUserInfo) {
                hideLoading();
                showUserInfo(loginUserInfo);
            }
        });
    }

    /**
     * 快捷客服
     */
    private void requestServiceAccount() {
        // The screen changes only when the reply's isSuccess is true. A reply that arrives but
        // reports failure just hides loading, with no toast.
        ConfigAPI.getServerAccount(new SimpleCallBack<ResultWrapper<ServiceBean>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<ServiceBean> result) {
                hideLoading();
                if (result.isSuccess()) {
                    // The customer txCode is stored in AccountManager before the chat opens, so
                    // anything the chat screen reads from AccountManager already sees it.
                    AccountManager.instance().setCustomerTXCode(result.data.txCode);
                    startChat(result.data);
                }
            }
        });
    }

    private void showUserInfo(final UserInfo info) {
        // Replies can come back after the user has left; this check skips all drawing once the
        // fragment is detached or the host activity is missing or finishing.
        if (isDetached() || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        Glide.with(getHostActivity()).load(info.avatarUrl).into(img_portrait);
        tv_qianming.setText(info.signature);
        tv_mine_id.setText("ID: " + info.userCode);
        txt_nickname.getPaint().setFakeBoldText(true);
        // TextUtils.isEmpty is true for both null and "". For example, a null nickname with
        // userCode "1001" shows "1001" here and "ID: 1001" above.
        String name = !TextUtils.isEmpty(info.nickname) ? info.nickname : info.userCode;
        txt_nickname.setText(name);
    }

    private void startChat(ServiceBean bean) {
        ChatInfo info = new ChatInfo();
        // The C2C type and the use of txCode as both id and conversation id are what ChatActivity
        // reads from "chatInfo". Change them only together with that reader.
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setId(bean.txCode);
        info.setChatName(bean.nickName);
        info.setConversationId(bean.txCode);
        Intent intent = new Intent(getHostActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", info);
        // FLAG_ACTIVITY_NEW_TASK makes the start work from a context other than an activity; here
        // it also applies when launched from the host activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Unlike a direct call, this wrapper still goes through the detached/finishing check in the
     * instance method.
     */
    public static void showUserInfo(MineFragment f, UserInfo info) {
        f.showUserInfo(info);
    }

    /**
     * Opens the chat without storing txCode in AccountManager, unlike the path through
     * requestServiceAccount.
     */
    public static void openChat(MineFragment f, ServiceBean bean) {
        f.startChat(bean);
    }
}
