package ui.group.manage;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity;

import i.p.a.b.b.j_2;
import i.p.a.b.f.b;

public final class GroupMemberSearchLoadListener implements b {
    public final QueryGroupMemberSearchActivity activity;

    @Override // i.p.a.b.f.b
    public final void g(j_2 j_) {
        // Loading more passes false, so paging continues the current search instead of starting
        // over.
        this.activity.doSearchRequest(false);
    }

    public GroupMemberSearchLoadListener(QueryGroupMemberSearchActivity activity) {
        this.activity = activity;
    }
}
