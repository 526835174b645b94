/*
 * Central sink for SDK errors: each handleError call logs the module, code and message, then
 * reacts by code. Code 6014 starts LoginManagerKit's automatic login; 6013 and any other code are
 * only logged. The single shared instance is built lazily by the holder class on the first
 * instance() call.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.Locale;

public class ErrorHandler {
    private static final String TAG = "ErrorHandler";

    private ErrorHandler() {}

    public static ErrorHandler instance() {
        return InstanceHolder.INSTANCE;
    }

    public void handleError(String module, int code, String message) {
        TUIKitLog.w(TAG, String.format(Locale.ENGLISH, "handleError, module:[%s] errCode = %d, errMsg: %s",
            module, code, message));

        switch (code) {
            case ErrorCode.ERROR_NOT_LOGIN:
                LoginManagerKit.instance().autoLogin();
                return;
            case ErrorCode.ERROR_SDK_UNINIT:
            default:
                return;
        }
    }

    public static class InstanceHolder {
        private static final ErrorHandler INSTANCE = new ErrorHandler();

        private InstanceHolder() {}
    }

}
