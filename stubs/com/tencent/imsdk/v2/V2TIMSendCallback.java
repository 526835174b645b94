// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

/** A send's callback; the stand-in sends in one piece, so progress is not reported. */
public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    default void onProgress(int progress) {
    }
}
