// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

/** Hears messages that reach the login user, on the main thread. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
