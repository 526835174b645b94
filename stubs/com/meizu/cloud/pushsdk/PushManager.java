// Stand-in for Meizu's push SDK (served by no registry): the members the app calls. A register
// records the app's registration and the token it would be given; nothing is pushed.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
    private static String pushId;

    public static void register(Context context, String appId, String appKey) {
        // The context, app id and key go unused and no push service is asked; the id only stays in
        // this field.
        pushId = "meizu-" + UUID.randomUUID();
    }
}
