/*
 * Base for the member steps of the group info screen. create() stores the group id and the
 * caller's role as arguments. onCreateView reads them, inflates the shared list layout, builds the
 * adapter from the subclass's isCheckable and then calls initView, so mTitleBar, mAdapter,
 * mGroupId and mRole are ready there. loadMembers fetches pages one after another into a single
 * list and hands it to the adapter only after the last page. backward pops this fragment off the
 * parent manager's back stack, and backwardChanged also asks a GroupInfoActivity host to reload.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** A member step of the group info screen: a title bar over a list, shown over the group info. */
public abstract class GroupMemberBaseFragment extends Fragment {
    public static final String GROUP_ID = "groupId", ROLE = "role";
    protected String mGroupId;
    protected int mRole;
    protected TitleBarLayout mTitleBar;
    protected GroupMemberAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_member_list, container, false);
        mGroupId = requireArguments().getString(GROUP_ID);
        mRole = requireArguments().getInt(ROLE);
        mTitleBar = view.findViewById(R.id.group_member_title_bar);
        // The refresh layout is disabled here; these steps load their list whole through
        // loadMembers or their own loaders.
        view.findViewById(R.id.group_member_refresh_layout).setEnabled(false);
        mAdapter = new GroupMemberAdapter(isCheckable());
        ((RecyclerView) view.findViewById(R.id.group_member_list)).setAdapter(mAdapter);
        // Must run after mTitleBar and mAdapter are set, since subclasses use both in initView.
        initView();
        return view;
    }

    protected abstract boolean isCheckable();

    protected abstract void initView();

    public void backward() {
        getParentFragmentManager().popBackStack();
    }

    /** Back to the group info after a change of its members, which it then shows anew. */
    protected void backwardChanged() {
        backward();
        // Only a GroupInfoActivity host is reloaded; any other host just gets the pop.
        if (getActivity() instanceof GroupInfoActivity) ((GroupInfoActivity) getActivity()).reload();
    }

    /** Every page of the group's members having one of the roles ("2,3"; null for all). */
    protected void loadMembers(String roles) {
        loadMembers(roles, 1, new ArrayList<>());
    }

    /**
     * Each success adds its page to the same list and asks for result.next. Pages answering 2 then
     * 0 make two requests and one setData call. An error or unsuccessful page stops the chain with
     * a toast, and the pages gathered so far are never shown.
     */
    private void loadMembers(String roles, int pageNo, List<ContactItemBean> members) {
        GroupAPI.getGroupMemberList(new QueryMemberBean(mGroupId, null, roles, pageNo), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> result) {
                if (!result.isSuccess()) {
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                for (LocalMemberInfo info : result.data) members.add(LocalizeHelper.convertLocalMemberInfoWithState(info));
                if (result.next > 0) loadMembers(roles, result.next, members);
                else mAdapter.setData(members, false);
            }
        });
    }

    /**
     * Generic so the caller gets its own subclass back. onCreateView reads the arguments with
     * requireArguments, which throws if a fragment was created without them.
     */
    public static <T extends Fragment> T create(T fragment, String groupId, int role) {
        Bundle args = new Bundle();
        args.putString(GROUP_ID, groupId);
        args.putInt(ROLE, role);
        fragment.setArguments(args);
        return fragment;
    }
}
