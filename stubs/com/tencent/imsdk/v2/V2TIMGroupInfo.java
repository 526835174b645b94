// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import java.util.Map;

public class V2TIMGroupInfo {
    String groupID, groupName, faceUrl, notification, introduction, groupType, owner;
    int memberCount, groupAddOpt, role;
    Map<String, String> customInfo;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNotification() {
        return notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Map<String, byte[]> getCustomInfo() {
        return V2TIMManager.bytes(customInfo);
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getOwner() {
        return owner;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    /** The login user's role in the group (V2TIMGroupMemberInfo roles), 0 when not a member. */
    public int getRole() {
        return role;
    }
}
