// Stand-in for vivo's push SDK (served by no registry): the members the app calls. Turning push
// on records it and answers the listener; nothing is pushed.
package com.vivo.push;

import android.content.Context;

import java.util.UUID;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private boolean initialized;
    private String regId;

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (initialized && regId == null) regId = "vivo-" + UUID.randomUUID();
        listener.onStateChanged(initialized ? 0 : 1);
    }
}
