/*
 * Send callback whose onError keeps the shared ErrorHandler forwarding.
 */
package com.tencent.qcloud.tim.uikit.component.error;

public abstract class V2TIMSendCallback<T> extends V2TIMValueCallback<T> implements com.tencent.imsdk.v2.V2TIMSendCallback<T> {
}
