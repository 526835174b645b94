/*
 * Holds the two SDK error codes that ErrorHandler switches on.
 */
package com.tencent.qcloud.tim.uikit.component.error;

public class ErrorCode {

    public static final int ERROR_NOT_LOGIN  = 6014;    // 未登录/登录状态过期
    public static final int ERROR_SDK_UNINIT = 6013;    // sdk 未初始化
}
