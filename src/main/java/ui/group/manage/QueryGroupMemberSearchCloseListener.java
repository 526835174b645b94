/*
 * Click handler that closes the group member search screen by finishing the activity given to its
 * constructor, which discards any search in progress there.
 */
package ui.group.manage;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity;

public final class QueryGroupMemberSearchCloseListener implements View.OnClickListener {
    public final QueryGroupMemberSearchActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public QueryGroupMemberSearchCloseListener(QueryGroupMemberSearchActivity activity) {
        this.activity = activity;
    }
}
