// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager.getInstance().call("groups", Map.of("groupIDs", groupIDList), new TypeToken<List<V2TIMGroupInfoResult>>() {}.getType(), callback);
    }

    /** The members of the group that are in memberList (all when it is empty); the login user must be one. */
    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        V2TIMManager.getInstance().call("members", Map.of("groupID", groupID, "memberIDs", memberList), new TypeToken<List<V2TIMGroupMemberFullInfo>>() {}.getType(), callback);
    }
}
