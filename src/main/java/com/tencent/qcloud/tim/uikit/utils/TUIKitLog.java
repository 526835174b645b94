/*
 * Forwards debug, info, warning and error lines to Android's Log, prefixing each tag with
 * "TUIKit-" and passing the message through String.valueOf so a null logs as "null".
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

/** The kit's log, under a common tag prefix. */
public class TUIKitLog {
    private static final String PREFIX = "TUIKit-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
