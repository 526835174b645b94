// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import java.util.Map;

public class V2TIMOfflinePushManager {
    /** Hands the login user's push token to the IM service, which pushes offline messages there. */
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        V2TIMManager.getInstance().call("pushConfig", Map.of("businessID", config.businessID, "token", config.token), Void.class, V2TIMManager.unit(callback));
    }
}
