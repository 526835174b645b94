/*
 * Keeps one static debug flag, false at start, that toggleCustomMessage flips and reports in a
 * long toast.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.util.Map;

/**
 * 调试工具
 *
 */

public class DebugTools {

    private static boolean sPresentCustomAsText;

    public static boolean isPresentCustomAsText() {
        return sPresentCustomAsText;
    }

    /**
     * Each call inverts the flag and toasts its new value.
     */
    public static void toggleCustomMessage() {
        sPresentCustomAsText = !sPresentCustomAsText;
        ToastUtil.toastLongMessage("PresentCustomAsText : " + sPresentCustomAsText);
    }

    public static void actualDebugAPI(Map<String, String> debugMap) {

    }

}
