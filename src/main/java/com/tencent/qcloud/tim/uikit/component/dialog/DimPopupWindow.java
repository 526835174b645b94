/*
 * Shows a popup while fading the owning activity's window to 60 percent opacity, and restores full
 * opacity on dismiss. The activity window is captured at construction. Both show overrides dim it
 * before showing, and dismiss() undims it before the popup closes.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public class DimPopupWindow extends PopupWindow {
    private final Window mWindow;

    public DimPopupWindow(@NonNull View contentView, @NonNull Activity activity) {
        this(contentView, activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public DimPopupWindow(@NonNull View contentView, @NonNull Activity activity, int width, int height) {
        this(contentView, activity, width, height, false);
    }

    public DimPopupWindow(@NonNull View contentView, @NonNull Activity activity, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        mWindow = activity.getWindow();
    }

    private void setWindowDimmed(boolean dimmed) {
        // If the activity had no window at construction, showing and dismissing still work, only
        // without dimming.
        if (mWindow == null) return;

        WindowManager.LayoutParams p = mWindow.getAttributes();
        p.alpha = dimmed ? 0.6F : 1.0F;
        mWindow.setAttributes(p);
    }

    @Override
    public void dismiss() {
        setWindowDimmed(false);
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        setWindowDimmed(true);
        super.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowDimmed(true);
        super.showAtLocation(parent, gravity, x, y);
    }
}
