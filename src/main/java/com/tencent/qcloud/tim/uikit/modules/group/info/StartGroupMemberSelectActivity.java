/*
 * Lets the user pick one group member and returns the member's local ID as the activity result.
 * The group ID and a roles string arrive as intent extras and are passed unchanged to the member
 * query. load requests page after page, adding each converted member to one shared list, and gives
 * the list to the adapter once the server reports no next page. A tap on a member sets the result
 * and closes the activity.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberAdapter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import ui.group.info.StartGroupMemberSelectCloseListener;

/** Picks one member of the group (of the given roles); the result carries the member's local id. */
public class StartGroupMemberSelectActivity extends TXBaseActivity {
    /**
     * These are the intent keys for the two inputs and for the result.
     */
    public static final String GROUP_ID = "groupId", ROLES = "roles", MEMBER_ID = "memberId";
    private GroupMemberAdapter mAdapter;
    private String mGroupId, mRoles;

    /**
     * The roles string is forwarded as given, for example "2,3" or "3" from the management screen.
     */
    public static void startForResult(Activity activity, String groupId, String roles, int requestCode) {
        activity.startActivityForResult(new Intent(activity, StartGroupMemberSelectActivity.class)
                .putExtra(GROUP_ID, groupId).putExtra(ROLES, roles), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_list);
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        mRoles = getIntent().getStringExtra(ROLES);
        TitleBarLayout titleBar = findViewById(R.id.group_member_title_bar);
        titleBar.setTitle(R.string.group_select_member);
        titleBar.setOnLeftClickListener(new StartGroupMemberSelectCloseListener(this));
        // Pull-to-refresh is disabled because the whole list is loaded once when the screen opens.
        findViewById(R.id.group_member_refresh_layout).setEnabled(false);
        mAdapter = new GroupMemberAdapter(false);
        mAdapter.setOnMemberClickListener(member -> {
            // The result carries the local ID, which the management screen sends on to mute or
            // transfer calls.
            setResult(RESULT_OK, new Intent().putExtra(MEMBER_ID, member.getLocalId()));
            finish();
        });
        ((RecyclerView) findViewById(R.id.group_member_list)).setAdapter(mAdapter);
        // Paging starts at page 1 with an empty list that every later page adds to.
        load(1, new ArrayList<>());
    }

    private void load(int pageNo, List<ContactItemBean> members) {
        GroupAPI.getGroupMemberList(new QueryMemberBean(mGroupId, null, mRoles, pageNo), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> result) {
                // A reply that does not report success stops the paging, so no members are shown.
                if (!result.isSuccess()) return;
                for (LocalMemberInfo info : result.data) members.add(LocalizeHelper.convertLocalMemberInfoWithState(info));
                // A positive next value is the page to request next. With replies giving next 2
                // and then 0, two requests are made and both pages are shown together.
                if (result.next > 0) load(result.next, members);
                else mAdapter.setData(members, false);
            }
        });
    }
}
