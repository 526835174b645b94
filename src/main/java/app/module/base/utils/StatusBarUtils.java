/*
 * Two static shortcuts into the shared StatusBarUtil singleton. setStatusBarTextDark passes true
 * to setLightStatusBar, meaning a light bar whose text is drawn dark.
 */
package app.module.base.utils;

import android.app.Activity;

import app.statusbar.StatusBarUtil;

/**
 * 登录类页面的状态栏：透明、深色文字（交给 app.statusbar.StatusBarUtil）
 */
public class StatusBarUtils {

    public static void setTransparentStatusBar(Activity activity) {
        StatusBarUtil.INSTANCE.setStatusBarTransparent(activity);
    }

    public static void setStatusBarTextDark(Activity activity) {
        StatusBarUtil.INSTANCE.setLightStatusBar(activity, true);
    }
}
