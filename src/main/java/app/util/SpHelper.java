/*
 * Static get, put and remove over one private SharedPreferences file named sp_helper. The file is
 * fetched again from the application context on each call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext;

/**
 * 应用的键值存储（推送平台与各厂商 token）
 */
public class SpHelper {
    private static final String NAME = "sp_helper";

    private static SharedPreferences sp() {
        return AppContext.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        // apply() writes to disk in the background; the new value is visible to get() right away.
        sp().edit().putInt(key, value).apply();
    }

    public static int get(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
