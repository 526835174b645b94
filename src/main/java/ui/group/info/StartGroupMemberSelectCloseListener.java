/*
 * Click handler that finishes the member selection activity it was built with. Nothing is passed
 * back to a caller before the activity closes.
 */
package ui.group.info;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;

public final class StartGroupMemberSelectCloseListener implements View.OnClickListener {
    public final StartGroupMemberSelectActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public StartGroupMemberSelectCloseListener(StartGroupMemberSelectActivity activity) {
        this.activity = activity;
    }
}
