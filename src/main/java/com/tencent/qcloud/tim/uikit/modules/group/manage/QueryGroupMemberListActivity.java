/*
 * Shows a group's members one page at a time from the group API. onCreate reads the group id from
 * the launching intent, sets up the title bar so back finishes and the right button opens the
 * search screen, then asks for the first page. Pull-to-refresh goes through a
 * GroupMemberListRefreshListener made with this activity, and load more calls
 * loadGroupMemberListRequest(false, false). Every request asks for mPageNo, which a refresh resets
 * to 1 and each successful page moves to the server's next page; the adapter replaces its rows on
 * a refresh and appends them otherwise.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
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

import ui.group.manage.GroupMemberListRefreshListener;

/** The group's members a page at a time: pull to refresh, scroll for more, search from the title. */
public class QueryGroupMemberListActivity extends TXBaseActivity {
    public static final String GROUP_ID = "groupId";
    private SmartRefreshLayout mRefreshLayout;
    private GroupMemberAdapter mAdapter;
    private String mGroupId;
    /**
     * Page for the next request. It starts at 1, goes back to 1 on a refresh, and becomes
     * result.next after each page that reports one; after the last page it stays as it was and
     * load more is switched off instead.
     */
    private int mPageNo = 1;

    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, QueryGroupMemberListActivity.class).putExtra(GROUP_ID, groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_list);
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        TitleBarLayout titleBar = findViewById(R.id.group_member_title_bar);
        titleBar.setTitle(R.string.group_members);
        titleBar.setTitle(getString(R.string.group_member_search), ITitleBarLayout.POSITION.RIGHT);
        titleBar.setOnLeftClickListener(v -> finish());
        titleBar.setOnRightClickListener(v -> QueryGroupMemberSearchActivity.start(this, mGroupId));
        // Not checkable and given no click listener, so rows show no check box and taps on them do
        // nothing here.
        mAdapter = new GroupMemberAdapter(false);
        ((RecyclerView) findViewById(R.id.group_member_list)).setAdapter(mAdapter);
        mRefreshLayout = findViewById(R.id.group_member_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new GroupMemberListRefreshListener(this));
        mRefreshLayout.setOnLoadMoreListener(layout -> loadGroupMemberListRequest(false, false));
        // The first load replaces the rows but is not a pull, so it ends through finishLoadMore
        // rather than finishRefresh.
        loadGroupMemberListRequest(true, false);
    }

    /**
     * Loads page 1 in place of the list when refresh is set, else the next page after it;
     * fromPull ends the pull-to-refresh.
     */
    public void loadGroupMemberListRequest(boolean refresh, boolean fromPull) {
        if (refresh) mPageNo = 1;
        GroupAPI.getGroupMemberList(new QueryMemberBean(mGroupId, mPageNo), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
                // Closes whichever indicator started the request, the pull header or the load-more
                // footer.
                if (fromPull) mRefreshLayout.finishRefresh(false);
                else mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> result) {
                if (fromPull) mRefreshLayout.finishRefresh(result.isSuccess());
                // On a failed pull, finishRefresh(false) above and finishLoadMore(false) here both
                // run.
                if (!result.isSuccess()) {
                    mRefreshLayout.finishLoadMore(false);
                    return;
                }
                List<ContactItemBean> members = new ArrayList<>();
                for (LocalMemberInfo info : result.data) members.add(LocalizeHelper.convertLocalMemberInfoWithState(info));
                // Appends unless this was a refresh: page 1 replaces the list, and a later load
                // more with mPageNo 2 adds below it.
                mAdapter.setData(members, !refresh);
                // A positive next means more pages: page 1 answering next = 2 sets mPageNo to 2
                // for the next load more. setNoMoreData(false) reopens load more after an earlier
                // end, and next = 0 stops the footer.
                if (result.next > 0) {
                    mPageNo = result.next;
                    mRefreshLayout.finishLoadMore(true);
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }
}
