// Stand-in for Oppo's Heytap push SDK (served by no registry): the members the app calls. A
// register records the registration and hands a token to the callback; nothing is pushed.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static ICallBackResultService callback;
    private static String registerID;

    /** Heytap push runs on the maker's own phones. */
    public static boolean isSupportPush() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.MANUFACTURER) || "OnePlus".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService resultService) {
        callback = resultService;
        registerID = "heytap-" + UUID.randomUUID();
        // Answers inside register; the SDK calls back later, once registered.
        if (callback != null) callback.onRegister(0, registerID);
    }

    public static void unRegister() {
        registerID = null;
        if (callback != null) callback.onUnRegister(0);
    }
}
