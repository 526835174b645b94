// Stand-in for Xiaomi's push SDK (served by no registry): the members the app calls. A register
// records the app's registration and the token it would be given; nothing is pushed.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        regId = "mi-" + UUID.randomUUID();
    }

    public static void unregisterPush(Context context) {
        regId = null;
    }
}
