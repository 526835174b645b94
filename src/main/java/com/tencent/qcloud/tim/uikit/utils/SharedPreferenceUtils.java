/*
 * Stores and reads one preference value, choosing the typed slot from the value's class on write
 * and from the default's class on read. Boolean, Integer, Long and Float get their own slots and
 * anything else goes to a string. Both methods test the types in the same order, so a value should
 * be read back with a default of the same boxed type as the value written. putData commits through
 * apply, so the write may not yet be on disk when the method returns.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.SharedPreferences;

/**
 * 按默认值的类型存取 SharedPreferences 的值
 */
public class SharedPreferenceUtils {

    public static void putData(SharedPreferences preferences, String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other object, null included, is stored as its String.valueOf text: null becomes
            // the string "null" and a Double 1.5 becomes "1.5".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object getData(SharedPreferences preferences, String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return preferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return preferences.getFloat(key, (Float) defValue);
        }
        // Reached for a String or null default; a null default returns null when the key is
        // absent.
        return preferences.getString(key, (String) defValue);
    }
}
