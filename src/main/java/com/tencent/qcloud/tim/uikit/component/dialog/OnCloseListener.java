package com.tencent.qcloud.tim.uikit.component.dialog;

/**
 * Callback reporting the result of a close, with a payload and whether the dialog was cancelled.
 */
public interface OnCloseListener<T> {
    void onClose(T data, boolean isCancelled);
}
