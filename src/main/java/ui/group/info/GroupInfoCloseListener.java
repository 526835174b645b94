/*
 * Click handler that closes the screen hosting a group info layout by finishing that layout's
 * context.
 */
package ui.group.info;

import android.app.Activity;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoLayout;

public final class GroupInfoCloseListener implements View.OnClickListener {
    public final GroupInfoLayout layout;

    /**
     * The layout's context must be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        ((Activity) this.layout.getContext()).finish();
    }

    public GroupInfoCloseListener(GroupInfoLayout layout) {
        this.layout = layout;
    }
}
