// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import java.util.Map;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    long joinTime;
    int role;
    Map<String, String> customInfo;

    /** Seconds since the epoch. */
    public long getJoinTime() {
        return joinTime;
    }

    public int getRole() {
        return role;
    }

    public Map<String, byte[]> getCustomInfo() {
        return V2TIMManager.bytes(customInfo);
    }
}
