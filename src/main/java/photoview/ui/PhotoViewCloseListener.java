/*
 * Closes the photo viewer when its view is clicked, by calling finish on the held activity.
 */
package photoview.ui;

import android.view.View;

import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;

public final class PhotoViewCloseListener implements View.OnClickListener {
    public final PhotoViewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public PhotoViewCloseListener(PhotoViewActivity activity) {
        this.activity = activity;
    }
}
