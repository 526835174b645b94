/*
 * Click handler that steps back from the member manager fragment. It delegates to the fragment's
 * own backward method instead of finishing an activity.
 */
package ui.group.member;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManagerFragment;

public final class GroupMemberManagerBackListener implements View.OnClickListener {
    public final GroupMemberManagerFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.backward();
    }

    public GroupMemberManagerBackListener(GroupMemberManagerFragment fragment) {
        this.fragment = fragment;
    }
}
