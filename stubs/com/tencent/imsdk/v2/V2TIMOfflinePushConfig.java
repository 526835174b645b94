// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

/** A phone maker's push token with the business id that the IM console gives that maker. */
public class V2TIMOfflinePushConfig {
    final long businessID;
    final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }
}
