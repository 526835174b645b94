/*
 * Step with plain rows where tapping a member switches their admin role through addOrRevokeAdmin.
 * After a successful change it reloads roles "2,3" so the rows show the new admin tags.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import ui.group.member.GroupMemberManagerBackListener;

/** The owner's admins step: tapping a member makes them an admin, tapping an admin revokes it. */
public class GroupMemberManagerFragment extends GroupMemberBaseFragment {
    @Override
    protected boolean isCheckable() {
        return false;
    }

    @Override
    protected void initView() {
        mTitleBar.setTitle(R.string.group_member_admin);
        mTitleBar.setOnLeftClickListener(new GroupMemberManagerBackListener(this));
        mAdapter.setOnMemberClickListener(member -> {
            // The tapped row's current type picks the new role: tapping an admin sends
            // GROUP_ROLE_TYPE_MEMBER, and tapping anyone else sends GROUP_ROLE_TYPE_ADMIN.
            boolean admin = member.getMemberType() == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
            String role = String.valueOf(admin ? LocalMemberInfo.GROUP_ROLE_TYPE_MEMBER : LocalMemberInfo.GROUP_ROLE_TYPE_ADMIN);
            GroupAPI.addOrRevokeAdmin(mGroupId, member.getLocalId(), role, new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                    ToastUtil.toastShortMessage(R.string.action_failed);
                }

                @Override
                public void onSuccess(BaseResult result) {
                    ToastUtil.toastShortMessage(result.msg);
                    // loadMembers replaces the adapter rows, so the changed member's tag updates;
                    // on failure the list stays as it was.
                    if (result.isSuccess()) loadMembers("2,3");
                }
            });
        });
        loadMembers("2,3");
    }
}
