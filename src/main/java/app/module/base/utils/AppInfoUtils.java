/*
 * Reads the app's label, its CHANNEL manifest meta-data and its version name from the package
 * manager. Both lookups by package name fall back to an empty string if the package can't be
 * found.
 */
package app.module.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息：名称、渠道（清单的 meta-data "CHANNEL"）与版本名，登录时作为登录版本上报
 */
public class AppInfoUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // If meta-data exists but has no CHANNEL key, String.valueOf turns the null into the
            // text "null" rather than an empty string.
            return meta == null ? "" : String.valueOf(meta.get("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
