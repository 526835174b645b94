package com.tencent.qcloud.tim.uikit.base;

import android.app.Application;
import android.content.Context;

/**
 * The chat kit's Application: keeps the running instance for code that has no Context at hand,
 * and feeds the activity stack.
 */
public class TXApplication extends Application {
    /**
     * Set in onCreate and null before it.
     */
    public static TXApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // Registered here so every activity created afterwards is tracked.
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }

    public static Context getAppContext() {
        return sApplication;
    }
}
