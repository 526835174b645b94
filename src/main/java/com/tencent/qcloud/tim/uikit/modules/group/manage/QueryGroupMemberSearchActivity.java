/*
 * Searches the group's members by a typed keyword and pages the results through load more.
 * onCreate shows the search field, turns off pull-to-refresh and hands load more to a
 * GroupMemberSearchLoadListener made with this activity; back goes through a
 * QueryGroupMemberSearchCloseListener. The keyboard's search action runs doSearchRequest(true),
 * which starts again from page 1 and replaces the rows. Later pages come from
 * doSearchRequest(false), using mPageNo, which each successful page moves to the server's next
 * page.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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

import ui.group.manage.GroupMemberSearchLoadListener;
import ui.group.manage.QueryGroupMemberSearchCloseListener;

/** Searches the group's members by nickname, name card or code; scroll for more results. */
public class QueryGroupMemberSearchActivity extends TXBaseActivity {
    public static final String GROUP_ID = "groupId";
    private SmartRefreshLayout mRefreshLayout;
    private GroupMemberAdapter mAdapter;
    private EditText mKeyword;
    private String mGroupId;
    /**
     * Page for the next search request: reset to 1 by a new search and set to result.next after
     * each page that reports more.
     */
    private int mPageNo = 1;

    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, QueryGroupMemberSearchActivity.class).putExtra(GROUP_ID, groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_list);
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        TitleBarLayout titleBar = findViewById(R.id.group_member_title_bar);
        titleBar.setTitle(R.string.group_member_search);
        titleBar.setOnLeftClickListener(new QueryGroupMemberSearchCloseListener(this));
        mKeyword = findViewById(R.id.group_member_search);
        mKeyword.setVisibility(View.VISIBLE);
        mKeyword.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the field's default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            doSearchRequest(true);
            return true;
        });
        mAdapter = new GroupMemberAdapter(false);
        ((RecyclerView) findViewById(R.id.group_member_list)).setAdapter(mAdapter);
        mRefreshLayout = findViewById(R.id.group_member_refresh_layout);
        // Refresh is off, so load more is the only gesture and every outcome closes the footer.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new GroupMemberSearchLoadListener(this));
    }

    /** A new search from page 1 when restart is set, else the next page of the current one. */
    public void doSearchRequest(boolean restart) {
        if (restart) mPageNo = 1;
        // The field is read anew on every call, load-more pages included, and only trimmed; an
        // empty keyword is still sent.
        String keyword = mKeyword.getText().toString().trim();
        // This QueryMemberBean takes the keyword as well as the group id and page number.
        GroupAPI.getGroupMemberList(new QueryMemberBean(mGroupId, keyword, mPageNo), new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
                // A failed new search also closes the footer, since that is the only indicator
                // this screen uses.
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> result) {
                if (!result.isSuccess()) {
                    mRefreshLayout.finishLoadMore(false);
                    return;
                }
                List<ContactItemBean> members = new ArrayList<>();
                for (LocalMemberInfo info : result.data) members.add(LocalizeHelper.convertLocalMemberInfoWithState(info));
                // A new search replaces the rows, which also clears the adapter's selection; a
                // later page appends.
                mAdapter.setData(members, !restart);
                // For example, next = 3 sets mPageNo to 3 and keeps load more open, while next = 0
                // marks the list as complete.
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
