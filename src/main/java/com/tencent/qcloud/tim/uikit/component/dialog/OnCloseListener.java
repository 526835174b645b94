package com.tencent.qcloud.tim.uikit.component.dialog;

/**
 * Callback reporting the result of a close, with a payload and a success flag.
 */
public interface OnCloseListener<T> {
    void onClose(T data, boolean isSuccess);
}
