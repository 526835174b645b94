/*
 * Gives subclasses one lazily built loading dialog. showLoading creates it on first use and shows
 * it, hideLoading dismisses it, and onDestroy hides it so it does not outlive the activity.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/** The kit's base screen: a modal loading indicator over it. */
public class TXBaseActivity extends AppCompatActivity {
    private Dialog mLoading;

    public void showLoading() {
        if (isFinishing()) return;
        if (mLoading == null) {
            mLoading = new Dialog(this);
            mLoading.setContentView(new ProgressBar(this));
            // Not cancelable, so the back key or an outside tap can't close it; only hideLoading
            // does.
            mLoading.setCancelable(false);
            if (mLoading.getWindow() != null) mLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mLoading.show();
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) mLoading.dismiss();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
