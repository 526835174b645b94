/*
 * Shows the paged list of members who left a group, with the group named by the groupId extra that
 * start() puts in the Intent. onCreate wires a title bar, a SmartRefreshLayout and a RecyclerView
 * whose adapter shares mDataList by reference. Pull-to-refresh resets mPageNo to 1 before loading,
 * while load-more reuses the current mPageNo. Each response closes the matching refresh or
 * load-more state, replaces or appends rows, and moves mPageNo on. It then switches between the
 * list and the empty layout.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QuitGroupListActivity extends TXBaseActivity
{
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private QuitGroupListAdapter mAdapter;
    private List<QuitListData> mDataList;
    /**
     * 1-based page for the next request. Refresh resets it to 1, and so does reaching the last
     * page; otherwise it takes the server's next value.
     */
    private int mPageNo = 1;
    
    public static void start(Context context, String groupId)
    {
        Intent intent = new Intent(context, QuitGroupListActivity.class);
        // This key must match the getStringExtra call in onCreate.
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quit_group_list_activity);
        // Null if the activity was started without the extra; it is passed to every request
        // unchanged.
        String groupId = getIntent().getStringExtra("groupId");
        
        TitleBarLayout titleBar = findViewById(R.id.quit_list_titlebar);
        mRefreshLayout = findViewById(R.id.quit_list_refresh_layout);
        mRecyclerView = findViewById(R.id.quit_list_rv);
        mEmptyLayout = findViewById(R.id.quit_list_empty_layout);
        
        titleBar.setTitle(R.string.group_quit_list);
        titleBar.setOnLeftClickListener(this::onBackClick);
    
        mDataList = new ArrayList<>();
        // The adapter keeps this same list, so it must be changed in place and never reassigned.
        mAdapter = new QuitGroupListAdapter(this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(layout -> {
            mPageNo = 1;
            loadQuitGroupListRequest(groupId);
        });
        mRefreshLayout.setOnLoadMoreListener(layout -> loadQuitGroupListRequest(groupId));
        
        // The first load asks for page 1, taken from the field's initial value.
        loadQuitGroupListRequest(groupId);
    }
    
    public void onLeftClick(View v)
    {
        finish();
    }
    
    private void onBackClick(View v)
    {
        finish();
    }
    
    public void loadQuitGroupListRequest(String groupId)
    {
        GroupAPI.getQuitGroupList(groupId, mPageNo, new SimpleCallBack<ResultsWrapper<QuitListData>>()
        {
            @Override
            public void onError(ApiException e)
            {
                ToastUtil.toastLongMessage(e.getMessage());
                // mPageNo changes only on success, so it still names the page that failed, and
                // page 1 means a refresh or the first load failed.
                if (mPageNo == 1)
                {
                    mRefreshLayout.finishRefresh(false);
                }
                else
                {
                    mRefreshLayout.finishLoadMore(false);
                }
                
                updateLayout();
            }
            
            @Override
            public void onSuccess(ResultsWrapper<QuitListData> wrapper)
            {
                if (mPageNo == 1)
                {
                    mRefreshLayout.finishRefresh(true);
                }
    
                // Runs for every response, page 1 included, so a refresh that returns the last
                // page also marks load-more as finished.
                if (wrapper.isLast())
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                else
                    mRefreshLayout.finishLoadMore(true);
    
                // If the wrapper reports failure, the rows and mPageNo stay as they were, but the
                // indicators above have already been closed.
                if (wrapper.isSuccess())
                {
                    if (mPageNo == 1)
                    {
                        mDataList.clear();
                    }
                    mDataList.addAll(wrapper.data);
                    mAdapter.notifyDataSetChanged();
                    // Example: page 1 returns next = 2, so load-more asks for page 2. Once isLast
                    // is true, the next request starts again at page 1.
                    mPageNo = wrapper.isLast() ? 1 : wrapper.next;
                }
                
                updateLayout();
            }
        });
    }
    
    private void updateLayout()
    {
        // Zero rows, as after a failed or empty first load, hide the list and show the empty
        // layout.
        if (mAdapter == null || mAdapter.getItemCount() == 0)
        {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
