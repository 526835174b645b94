/*
 * Click handler that steps back from the member invite fragment. It delegates to the fragment's
 * own backward method instead of finishing an activity.
 */
package ui.group.member;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInviteFragment;

public final class GroupMemberInviteBackListener implements View.OnClickListener {
    public final GroupMemberInviteFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.backward();
    }

    public GroupMemberInviteBackListener(GroupMemberInviteFragment fragment) {
        this.fragment = fragment;
    }
}
