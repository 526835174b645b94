package ui.group.manage;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;

/**
 * Click handler that closes the group management screen by calling finish on the activity given to
 * its constructor when any bound view is clicked.
 */
public final class GroupManagementCloseListener implements View.OnClickListener {
    public final GroupManagementActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public GroupManagementCloseListener(GroupManagementActivity activity) {
        this.activity = activity;
    }
}
