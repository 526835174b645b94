/*
 * An owner's or admin's management screen for the group passed in by start. onCreate sets each
 * switch from the GroupInfo's stored states, then binds it to a GroupAPI call made as soon as the
 * switch is toggled. Muting a member or handing over the group opens
 * StartGroupMemberSelectActivity for a result. onActivityResult then sends the chosen member's ID
 * to the matching call. Replies are shown as the server's message, and a successful hand-over
 * closes the screen.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import ui.group.manage.GroupManagementCloseListener;

/**
 * An owner's or admin's switches (mute all, members may invite / add each other / change the
 * name, avatar, notice), muting one member and handing the group over.
 */
public class GroupManagementActivity extends TXBaseActivity {
    private static final String GROUP_INFO = "groupInfo";
    /**
     * These request codes tell onActivityResult which member choice came back.
     */
    private static final int REQUEST_MUTE = 1, REQUEST_TRANSFER = 2;
    /** The authority types of modifyGroupAuthority, and its allow / forbid values. */
    private static final int AUTHORITY_NAME = 1, AUTHORITY_AVATAR = 2, AUTHORITY_NOTICE = 3, ALLOW = 1, FORBID = 2;
    /** muteMember's value for a muted member. */
    private static final int MUTED = 1;
    private GroupInfo mGroupInfo;

    public static void start(Context context, GroupInfo info) {
        context.startActivity(new Intent(context, GroupManagementActivity.class).putExtra(GROUP_INFO, info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_management_activity);
        // The extra must be the GroupInfo put in by start.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO);
        String groupId = mGroupInfo.getGroupId();
        TitleBarLayout titleBar = findViewById(R.id.group_management_title_bar);
        titleBar.setTitle(R.string.group_management);
        titleBar.setOnLeftClickListener(new GroupManagementCloseListener(this));

        // Mute-all shows as on only when its state is exactly "1".
        bind(R.id.group_management_mute_all, "1".equals(mGroupInfo.getAllMuteState()), on -> GroupAPI.modifyTalkingState(groupId, on, stateChanged()));
        // Inviting shows as on unless the state is "2", so a null state counts as on. The
        // add-friend switch below follows the same rule.
        bind(R.id.group_management_invite, !"2".equals(mGroupInfo.getInviteState()), on -> GroupAPI.modifyInvitingState(groupId, on, stateChanged()));
        bind(R.id.group_management_add_friend, !"2".equals(mGroupInfo.getBlockingState()), on -> GroupAPI.modifyAddFriendsState(groupId, on, stateChanged()));
        // Each permission switch shows as on only when its value equals ALLOW, so the default of 0
        // shows as off.
        bind(R.id.group_management_allow_name, mGroupInfo.getAllowName() == ALLOW, on -> authority(AUTHORITY_NAME, on));
        bind(R.id.group_management_allow_avatar, mGroupInfo.getAllowAvatar() == ALLOW, on -> authority(AUTHORITY_AVATAR, on));
        bind(R.id.group_management_allow_notice, mGroupInfo.getAllowNotice() == ALLOW, on -> authority(AUTHORITY_NOTICE, on));
        boolean owner = mGroupInfo.getRole() == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
        findViewById(R.id.group_management_mute_member).setOnClickListener(v ->
                StartGroupMemberSelectActivity.startForResult(this, groupId, owner ? "2,3" : "3", REQUEST_MUTE));
        findViewById(R.id.group_management_transfer).setOnClickListener(v ->
                StartGroupMemberSelectActivity.startForResult(this, groupId, "2,3", REQUEST_TRANSFER));
    }

    private interface OnSwitch {
        void onSwitch(boolean on);
    }

    /**
     * The checked state is set before the listener is attached, so the initial value does not send
     * a request.
     */
    private void bind(int id, boolean checked, OnSwitch onSwitch) {
        CompoundButton button = findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener((b, on) -> onSwitch.onSwitch(on));
    }

    /**
     * These calls reply with a raw string, which is wrapped in a BaseResult to read its message.
     */
    private CallBack<String> stateChanged() {
        return new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(String s) {
                ToastUtil.toastShortMessage(new BaseResult(s).msg);
            }
        };
    }

    private void authority(int type, boolean allow) {
        // Turns the switch into ALLOW (1) or FORBID (2) for the given authority type.
        GroupAPI.modifyGroupAuthority(mGroupInfo.getGroupId(), type, allow ? ALLOW : FORBID, done(false));
    }

    /**
     * With finish true, the screen closes only when the server reports success. A failure only
     * shows a generic message.
     */
    private CallBack<BaseResult> done(boolean finish) {
        return new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (finish && result.isSuccess()) finish();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, does nothing.
        if (resultCode != RESULT_OK || data == null) return;
        String memberId = data.getStringExtra(StartGroupMemberSelectActivity.MEMBER_ID);
        // Muting keeps the screen open. A successful hand-over closes it, since done is created
        // with finish set to true.
        if (requestCode == REQUEST_MUTE) GroupAPI.muteMember(mGroupInfo.getGroupId(), memberId, MUTED, done(false));
        else if (requestCode == REQUEST_TRANSFER) GroupAPI.transferOwnership(mGroupInfo.getGroupId(), memberId, done(true));
    }
}
