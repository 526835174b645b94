package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TUIKitUtils {
    /** A revoked or deleted message is not worth a notification. */
    public static boolean ignoreNotification(V2TIMMessage msg) {
        // Every other status returns false, so only these two are ignored.
        int status = msg.getStatus();
        return status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED || status == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
    }
}
