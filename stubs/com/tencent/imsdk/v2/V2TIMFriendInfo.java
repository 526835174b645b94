// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import java.util.Map;

public class V2TIMFriendInfo {
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;
    String userID, friendRemark;
    V2TIMUserFullInfo userProfile;
    Map<String, String> friendCustomInfo;

    public String getUserID() {
        return userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }

    public Map<String, byte[]> getFriendCustomInfo() {
        return V2TIMManager.bytes(friendCustomInfo);
    }
}
