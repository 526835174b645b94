/*
 * Checkable member step that removes the selected members. The right title button sends the
 * selected ids to GroupAPI.deleteMembers; success goes back and reloads the group info. The roles
 * listed depend on mRole.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import ui.group.member.GroupMemberDeleteBackListener;

/** Removes the checked members: the owner may remove admins and members, an admin only members. */
public class GroupMemberDeleteFragment extends GroupMemberBaseFragment {
    @Override
    protected boolean isCheckable() {
        return true;
    }

    @Override
    protected void initView() {
        mTitleBar.setTitle(R.string.group_member_delete);
        mTitleBar.setTitle(getString(R.string.confirm), ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.setOnLeftClickListener(new GroupMemberDeleteBackListener(this));
        mTitleBar.setOnRightClickListener(v -> {
            String ids = mAdapter.getSelectedIds();
            // With nothing selected, no request is made.
            if (ids.isEmpty()) return;
            GroupAPI.deleteMembers(mGroupId, ids, new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                    ToastUtil.toastShortMessage(R.string.action_failed);
                }

                @Override
                public void onSuccess(BaseResult result) {
                    // The server's message is shown either way; only a successful result leaves
                    // the step.
                    ToastUtil.toastShortMessage(result.msg);
                    if (result.isSuccess()) backwardChanged();
                }
            });
        });
        // An owner lists members of roles "2,3", and any other role lists only role "3".
        loadMembers(mRole == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER ? "2,3" : "3");
    }
}
