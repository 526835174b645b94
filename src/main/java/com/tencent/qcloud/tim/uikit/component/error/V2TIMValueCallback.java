/*
 * Base SDK callback that forwards every error to ErrorHandler, tagged with the runtime subclass
 * name; overrides must call super.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import androidx.annotation.CallSuper;

public abstract class V2TIMValueCallback<T> implements com.tencent.imsdk.v2.V2TIMValueCallback<T>{
    private final String TAG = getClass().getSimpleName();

    @Override
    @CallSuper
    public void onError(int errorCode, String errorMessage) {
        ErrorHandler.instance().handleError(TAG, errorCode, errorMessage);
    }
}
