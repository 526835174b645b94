/*
 * Click handler that closes the group QR code screen by finishing the activity it holds, such as
 * when a back or close view is tapped.
 */
package ui.group.info;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.info.GroupQrCodeActivity;

/**
 * The activity reference is fixed at construction, so each screen instance needs its own listener.
 */
public final class GroupQrCodeCloseListener implements View.OnClickListener {
    public final GroupQrCodeActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public GroupQrCodeCloseListener(GroupQrCodeActivity activity) {
        this.activity = activity;
    }
}
