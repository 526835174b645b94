/*
 * Pull-to-refresh handler for the group member list. Each refresh gesture asks the held activity
 * to reload members by calling loadGroupMemberListRequest with both flags true.
 */
package ui.group.manage;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class GroupMemberListRefreshListener implements OnRefreshListener {
    public final QueryGroupMemberListActivity activity;

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // The refresh layout passed in is not used here, so ending the refresh animation is left
        // to the activity's request.
        this.activity.loadGroupMemberListRequest(true, true);
    }

    public GroupMemberListRefreshListener(QueryGroupMemberListActivity activity) {
        this.activity = activity;
    }
}
