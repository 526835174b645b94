/*
 * Click handler that steps back from the member delete fragment. It delegates to the fragment's
 * own backward method instead of finishing an activity.
 */
package ui.group.member;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberDeleteFragment;

public final class GroupMemberDeleteBackListener implements View.OnClickListener {
    public final GroupMemberDeleteFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.backward();
    }

    public GroupMemberDeleteBackListener(GroupMemberDeleteFragment fragment) {
        this.fragment = fragment;
    }
}
