// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMManager.getInstance().call("friends", Map.of("userIDs", userIDList), new TypeToken<List<V2TIMFriendInfoResult>>() {}.getType(), callback);
    }

    /** Whether userID and the login user have each other as friends (result type 3 both ways). */
    public void checkFriend(String userID, int checkType, V2TIMValueCallback<V2TIMFriendCheckResult> callback) {
        V2TIMManager.getInstance().call("checkFriend", Map.of("userID", userID, "checkType", checkType), V2TIMFriendCheckResult.class, callback);
    }
}
