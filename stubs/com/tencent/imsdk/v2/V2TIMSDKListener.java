// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

/** Hears the SDK's connection events. */
public abstract class V2TIMSDKListener {
    /** The same account logged in elsewhere; this login has ended. */
    public void onKickedOffline() {
    }
}
