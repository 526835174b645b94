/*
 * Checkable step listing the friends that the invite API returns for this group, loaded whole
 * across pages, then sending the selected ids. The caller's role decides the call: an ordinary
 * member uses inviteMembersToGroup, and every other role uses addMembersToGroup. A result from
 * either call goes back and reloads the group info.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import ui.group.member.GroupMemberInviteBackListener;

/**
 * Invites the checked friends who are not in the group: an owner or admin adds them, a member
 * invites them (the group may ask for an admin's consent).
 */
public class GroupMemberInviteFragment extends GroupMemberBaseFragment {
    @Override
    protected boolean isCheckable() {
        return true;
    }

    @Override
    protected void initView() {
        mTitleBar.setTitle(R.string.invite_friends);
        mTitleBar.setTitle(getString(R.string.invite), ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.setOnLeftClickListener(new GroupMemberInviteBackListener(this));
        mTitleBar.setOnRightClickListener(v -> {
            String ids = mAdapter.getSelectedIds();
            // With nothing selected, neither call is made.
            if (ids.isEmpty()) return;
            // One callback serves both calls. A failed request shows nothing and leaves the step
            // open, and any delivered result goes back whatever its status.
            CallBack<BaseResult> done = new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onSuccess(BaseResult result) {
                    backwardChanged();
                }
            };
            // Only the plain member role goes through the invite call; owner and admin add
            // directly.
            if (mRole == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) GroupAPI.inviteMembersToGroup(mGroupId, ids, done);
            else GroupAPI.addMembersToGroup(mGroupId, ids, done);
        });
        loadFriends(1, new ArrayList<>());
    }

    /**
     * Pages through getInviteMemberList the way loadMembers does, converting each entry with
     * convertInviteMemberData. Pages answering 2 then 0 fill one list and call setData once. An
     * error stops with a toast and shows nothing.
     */
    private void loadFriends(int pageNo, List<ContactItemBean> friends) {
        GroupAPI.getInviteMemberList(mGroupId, pageNo, new SimpleCallBack<ResultsWrapper<GroupInviteMemberData>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<GroupInviteMemberData> result) {
                if (!result.isSuccess()) {
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                for (GroupInviteMemberData data : result.data) friends.add(LocalizeHelper.convertInviteMemberData(data));
                if (result.next > 0) loadFriends(result.next, friends);
                else mAdapter.setData(friends, false);
            }
        });
    }
}
