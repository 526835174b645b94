package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

/** Hears the IM events that TUIKit passes on; override the ones needed. */
public abstract class IMEventListener {
    /** The account logged in on another device; this one is offline. */
    public void onForceOffline() {
    }

    /**
     * Called for each message the IM SDK receives.
     */
    public void onNewMessage(V2TIMMessage msg) {
    }
}
