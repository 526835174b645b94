/*
 * Load-more handler for group member search results. Each time the list is pulled past its end, it
 * calls doSearchRequest(false) on the held search activity.
 */
package ui.group.manage;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class GroupMemberSearchLoadListener implements OnLoadMoreListener {
    public final QueryGroupMemberSearchActivity activity;

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        // The refresh layout argument is unused, so the activity must end the load-more state
        // itself.
        this.activity.doSearchRequest(false);
    }

    public GroupMemberSearchLoadListener(QueryGroupMemberSearchActivity activity) {
        this.activity = activity;
    }
}
