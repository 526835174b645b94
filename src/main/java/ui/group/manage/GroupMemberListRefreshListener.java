package ui.group.manage;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import i.p.a.b.b.j_2;
import i.p.a.b.f.d_2;

public final class GroupMemberListRefreshListener implements d_2 {
    public final QueryGroupMemberListActivity activity;

    @Override // i.p.a.b.f.d_2
    public final void m(j_2 j_) {
        // A refresh reloads the member list; both flags are passed as true, unlike the search load
        // path.
        this.activity.loadGroupMemberListRequest(true, true);
    }

    public GroupMemberListRefreshListener(QueryGroupMemberListActivity activity) {
        this.activity = activity;
    }
}
