/*
 * Shows short or long toasts from a string or a string resource, posting each one to a Handler on
 * the main looper so any thread may call it. Both paths look up the application context at call
 * time. If that context is null, or the resolved text is null or empty, nothing is posted.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/** Toasts from any thread; empty texts are not shown. */
public class ToastUtil {
    /**
     * Created when the class loads and bound to the main Looper, so every posted toast runs on the
     * UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void toastLongMessage(@StringRes int message) {
        toast(text(message), Toast.LENGTH_LONG);
    }

    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toastShortMessage(@StringRes int message) {
        toast(text(message), Toast.LENGTH_SHORT);
    }

    private static String text(@StringRes int message) {
        Context context = TXApplication.getAppContext();
        // A null context yields null text, which toast then drops instead of throwing.
        return context == null ? null : context.getString(message);
    }

    private static void toast(String message, int duration) {
        Context context = TXApplication.getAppContext();
        if (context == null || message == null || message.isEmpty()) return;
        MAIN.post(() -> Toast.makeText(context, message, duration).show());
    }
}
