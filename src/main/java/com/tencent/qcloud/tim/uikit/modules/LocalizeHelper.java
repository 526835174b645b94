/*
 * Converts app records (ApplyData, LocalUserInfo, LocalGroupInfo, GroupInviteMemberData,
 * LocalMemberInfo) and Tencent IM SDK user, friend, group and member objects into ContactItemBean,
 * and copies a group lookup result into a GroupInfo. The SDK objects carry extra fields as maps of
 * String to byte[]. The converters read these through extractLocalInfo, which decodes bytes to
 * text, after printCustomInfo has logged the whole map. For groups, one map entry holds a JSON
 * object of permission flags, which extractGroupCustomInfo unpacks. All methods are static and
 * keep no state between calls.
 */
package com.tencent.qcloud.tim.uikit.modules;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalizeHelper {

    private static final String TAG = "ContactConvertHelper";
    /**
     * Keys into the SDK custom-info maps: userid and usercode are read from user, friend-profile
     * and member maps, while qunid, quncode and qunerweima are read from group maps.
     */
    private static final String CUSTOM_KEY_USERID = "userid";//用户
    private static final String CUSTOM_KEY_USERCODE = "usercode"; //用户 编码
    private static final String CUSTOM_KEY_GROUP_ID = "qunid";//群组 ID
    private static final String CUSTOM_KEY_GROUP_CODE = "quncode";//群组 编码
    private static final String CUSTOM_KEY_GROUP_QRCODE = "qunerweima";//群组 二维码
    private static final String CUSTOM_KEY_ALL_MUTE = "jinyanstate";//全员禁言标记
    private static final String CUSTOM_KEY_DISTURB_STATE = "mianda";//免打扰标记
    private static final String CUSTOM_KEY_BLOCK_ACCOUNT = "pingbistate";//屏蔽某人的标记
    private static final String CUSTOM_KEY_AUTHORITY_SUMMARY = "";
    /**
     * This key and the next six are not looked up in the map itself but are field names inside the
     * JSON text stored under the guanlistate entry.
     */
    private static final String CUSTOM_KEY_AUTHORITY_NAME = "allowuserqunming";
    private static final String CUSTOM_KEY_AUTHORITY_AVATAR = "allowuserquntouxiang";
    private static final String CUSTOM_KEY_AUTHORITY_NOTICE = "allowuserqungonggao";
    private static final String CUSTOM_KEY_AUTHORITY_WHITELIST = "jinqiang";//白名单
    private static final String CUSTOM_KEY_MUTE_ALL = "jinyan";//禁言
    private static final String CUSTOM_KEY_NEED_CONFIRM = "yaoqingstate";//需要确认
    private static final String CUSTOM_KEY_HIDE_ACCOUNT = "tianjiahaoyou";//不允许添加好友（隐身）
    private static final String CUSTOM_KEY_MANAGE_STATE = "guanlistate";//人员管理（综合性）
    private static final String CUSTOM_KEY_QRCODE = "erweima";//二维码
    private static final String CUSTOM_KEY_PHONE = "phone";//手机号

    public static ContactItemBean convertApplyData(@NonNull ApplyData src) {
        // Uses the no-argument constructor, so no Tencent ID is set; the record's group Tencent
        // code is carried instead.
        return new ContactItemBean()
                .setNickname(src.getUserName())
                .setAvatarurl(src.getUserAvatar())
                .setLocalId(src.getUserId())//ID
                .setLocalCode(src.getUserCode())//编号
                .setGroupTXCode(src.getGroupTxCode());
    }

    /**
     * The bean's Tencent ID comes from txCode, and the friend flag is copied from the record,
     * unlike convertTIMFriend, which forces it to true.
     */
    public static ContactItemBean convertFriendInfo(@NonNull LocalUserInfo src) {
        return new ContactItemBean(src.txCode)
                .setNickname(src.nickname)
                .setAvatarurl(src.avatarUrl)
                .setSignature(src.signature)
                .setLocalId(src.id)//id
                .setLocalCode(src.userCode)//usercode
                .setRemark(src.remark)
                .setFriend(src.isFriend);
    }

    public static ContactItemBean convertGroupInfo(@NonNull LocalGroupInfo src) {
        return new ContactItemBean(src.txGroupCode)
                .setNickname(src.groupName)
                .setAvatarurl(src.groupPic)
                .setSignature(src.notice)
                .setLocalId(src.localId)//id
                .setLocalCode(src.groupCode)//编号
                .setGroup(true);
    }

    /**
     * Not marked NonNull, so a null src throws NullPointerException at the first field read;
     * userId goes through String.valueOf to fit the string local id.
     */
    public static ContactItemBean convertInviteMemberData(GroupInviteMemberData src) {
        return new ContactItemBean(src.txCode)
                .setLocalId(String.valueOf(src.userId))//ID
                .setLocalCode(src.userCode)//编码
                .setAvatarurl(src.faceUrl)
                .setNickname(src.nickname);
    }

    /**
     * Both nameCard and nickname take the member's name card, so either field gives the same text.
     */
    public static ContactItemBean convertLocalMemberInfo(@NonNull LocalMemberInfo src) {
        return new ContactItemBean(src.txCode)
                .setAvatarurl(src.avatar)
                .setNameCard(src.nameCard)
                .setNickname(src.nameCard)
                .setGroupTXCode(src.groupTXCode)
                .setMemberType(src.getMemberRole())
                .setLocalId(src.userId)//ID
                .setLocalCode(src.userCode)//编码
                .setGroup(false);
    }

    /**
     * Same fields as convertLocalMemberInfo, plus receive state, mute state and group id.
     */
    public static ContactItemBean convertLocalMemberInfoWithState(@NonNull LocalMemberInfo src) {
        return new ContactItemBean(src.txCode)
                .setAvatarurl(src.avatar)
                .setNameCard(src.nameCard)
                .setNickname(src.nameCard)
                .setGroupTXCode(src.groupTXCode)
                .setMemberType(src.getMemberRole())
                .setLocalId(src.userId)//ID
                .setLocalCode(src.userCode)//编码
                .setReceiveState(src.receiveState)//群消息接收标记
                .setMuteState(src.muteState)
                .setGroupId(src.groupId)
                .setGroup(false);
    }

    /**
     * 转换 V2TIMFriendInfo 到本地 ContactBean
     */
    public static ContactItemBean convertTIMFriend(@NonNull V2TIMFriendInfo src) {
        // The SDK user ID becomes the bean's ID, and the friend flag is set to true because the
        // source is a friend record.
        ContactItemBean contact = new ContactItemBean(src.getUserID())
                .setRemark(src.getFriendRemark())
                .setFriend(true);
        V2TIMUserFullInfo userProfile = src.getUserProfile();
        // Without a profile the bean keeps only its ID, remark and friend flag; nickname, avatar
        // and local id and code stay unset.
        if (userProfile == null) return contact;
        contact.setNickname(userProfile.getNickName())
                .setAvatarurl(userProfile.getFaceUrl());

        // Local id and code come from the profile's custom info, and either becomes null when its
        // key is missing.
        Map<String, byte[]> customInfo = userProfile.getCustomInfo();
        if (customInfo != null && !customInfo.isEmpty()) {
            printCustomInfo(customInfo);
            String localId = extractLocalInfo(customInfo, CUSTOM_KEY_USERID);
            contact.setLocalId(localId);//ID
            String localCode = extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE);
            contact.setLocalCode(localCode);//编码
        }
        Map<String, byte[]> friendCustomInfo = src.getFriendCustomInfo();
        if (friendCustomInfo != null && !friendCustomInfo.isEmpty()) {
            printCustomInfo(friendCustomInfo);
            // The mianda value is stored as the raw decoded string, or as null when the friend map
            // lacks that key.
            contact.setDisturb(extractLocalInfo(friendCustomInfo, CUSTOM_KEY_DISTURB_STATE));
        }
        return contact;
    }

    /**
     * 转换 V2TIMGroupInfo 到本地 ContactBean
     */
    public static ContactItemBean convertTIMGroupInfo(@NonNull V2TIMGroupInfo src) {
        // Unlike the other SDK converters, the Tencent group ID goes through setId, and the group
        // name fills both nickname and remark.
        ContactItemBean contact = new ContactItemBean()
                .setId(src.getGroupID())// 赋值为腾讯ID
                .setNickname(src.getGroupName())
                .setRemark(src.getGroupName())
                .setAvatarurl(src.getFaceUrl())
                .setSignature(src.getNotification())
                .setGroup(true);

        Map<String, byte[]> customInfo = src.getCustomInfo();
        // Only a null or empty map triggers the introduction fallback; a non-empty map without
        // qunid or quncode gives a null local id or code and no fallback.
        if (customInfo != null && !customInfo.isEmpty()) {
            printCustomInfo(customInfo);
            String localId = extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_ID);
            contact.setLocalId(localId);//ID
            String localCode = extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_CODE);
            contact.setLocalCode(localCode);//编码
        } else {
            String info = src.getIntroduction();
            if (!TextUtils.isEmpty(info)) {
                // The fallback reads the introduction as comma-separated id and code: "12,G34"
                // gives local id "12" and code "G34", any parts after the second are ignored, and
                // text without a comma changes nothing.
                String[] strings = info.split(",");
                if (strings.length > 1) {
                    try {
                        contact.setLocalId(strings[0]);
                        contact.setLocalCode(strings[1]);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "extractCustomInfo: ", e);
                    }
                }
            }
        }

        return contact;
    }

    public static ContactItemBean convertTIMGroupMemberInfo(V2TIMGroupMemberInfo src) {
        // Not marked NonNull; the base fields, including friend remark and name card, come from
        // any member info.
        ContactItemBean member = new ContactItemBean(src.getUserID())
                .setAvatarurl(src.getFaceUrl())
                .setNickname(src.getNickName())
                .setRemark(src.getFriendRemark())
                .setNameCard(src.getNameCard())
                .setGroup(false);
        // Join time, role and local id and code are read only from the full member type, so a
        // plain member info leaves them unset.
        if (src instanceof V2TIMGroupMemberFullInfo) {
            V2TIMGroupMemberFullInfo full = (V2TIMGroupMemberFullInfo) src;
            member.setJoinTime(full.getJoinTime())
                    .setMemberType(full.getRole());

            Map<String, byte[]> customInfo = full.getCustomInfo();
            if (customInfo != null && !customInfo.isEmpty()) {
                printCustomInfo(customInfo);
                String localId = extractLocalInfo(customInfo, CUSTOM_KEY_USERID);
                member.setLocalId(localId);//ID
                String localCode = extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE);
                member.setLocalCode(localCode);//编码
            }
        }
        return member;
    }

    public static ContactItemBean convertTIMUser(@NonNull V2TIMUserFullInfo src) {
        // Reads custom info the same way as for friends and adds the self signature, but sets no
        // friend flag or remark.
        ContactItemBean contact = new ContactItemBean(src.getUserID())
                .setNickname(src.getNickName())
                .setAvatarurl(src.getFaceUrl())
                .setSignature(src.getSelfSignature());
        Map<String, byte[]> customInfo = src.getCustomInfo();
        if (customInfo != null && !customInfo.isEmpty()) {
            printCustomInfo(customInfo);
            String localId = extractLocalInfo(customInfo, CUSTOM_KEY_USERID);
            contact.setLocalId(localId);//ID
            String localCode = extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE);
            contact.setLocalCode(localCode);//编码
        }
        return contact;
    }

    /**
     * Called only from the GroupInfo overload of convertTIMGroupInfo. An empty map still passes
     * the null check, so groupId, code and qrCode are overwritten with null when their keys are
     * absent.
     */
    private static void extractGroupCustomInfo(GroupInfo groupInfo, V2TIMGroupInfo origin) {
        Map<String, byte[]> customInfo = origin.getCustomInfo();
        if (customInfo != null) {
            printCustomInfo(customInfo);
            String groupId = extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_ID);
            groupInfo.setGroupId(groupId);
            String groupCode = extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_CODE);
            groupInfo.setCode(groupCode);
            String qrCode = extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_QRCODE);
            groupInfo.setQrCode(qrCode);

            //解析群管理标记
            String manageState = extractLocalInfo(customInfo, CUSTOM_KEY_MANAGE_STATE);
            // Without a guanlistate entry, the permission flags keep whatever values groupInfo
            // already held.
            if (manageState == null) return ;
            try {
                // Each flag is applied only if its field exists. A value that getInt cannot read
                // as a number throws JSONException, which leaves earlier flags set and skips the
                // rest. For example, {"jinyan":1,"yaoqingstate":0} sets invite state "0" and
                // all-mute state "1" and touches nothing else.
                JSONObject jsonObject = new JSONObject(manageState);
                if (jsonObject.has(CUSTOM_KEY_AUTHORITY_AVATAR))
                    groupInfo.setAllowAvatar(jsonObject.getInt(CUSTOM_KEY_AUTHORITY_AVATAR));//群头像
                if (jsonObject.has(CUSTOM_KEY_AUTHORITY_NAME))
                    groupInfo.setAllowName(jsonObject.getInt(CUSTOM_KEY_AUTHORITY_NAME));//群名称
                if (jsonObject.has(CUSTOM_KEY_AUTHORITY_NOTICE))
                    groupInfo.setAllowNotice(jsonObject.getInt(CUSTOM_KEY_AUTHORITY_NOTICE));//群公告
                // These three setters take strings, so each int is turned back into text, for
                // example 1 becomes "1".
                if (jsonObject.has(CUSTOM_KEY_HIDE_ACCOUNT))
                    groupInfo.setBlockingState(String.valueOf(jsonObject.getInt(CUSTOM_KEY_HIDE_ACCOUNT)));//添加好友
                if (jsonObject.has(CUSTOM_KEY_NEED_CONFIRM))
                    groupInfo.setInviteState(String.valueOf(jsonObject.getInt(CUSTOM_KEY_NEED_CONFIRM)));//邀请确认
                if (jsonObject.has(CUSTOM_KEY_MUTE_ALL))
                    groupInfo.setAllMuteState(String.valueOf(jsonObject.getInt(CUSTOM_KEY_MUTE_ALL)));//全员禁言
                if (jsonObject.has(CUSTOM_KEY_AUTHORITY_WHITELIST))
                    groupInfo.setWhitelistState(jsonObject.getInt(CUSTOM_KEY_AUTHORITY_WHITELIST));//禁言白名单
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the profile has no custom info or no userid entry.
     */
    public static String extractLocalId(@NonNull V2TIMUserFullInfo userFullInfo) {
        Map<String, byte[]> customInfo = userFullInfo.getCustomInfo();
        if (customInfo != null && !customInfo.isEmpty()) {
            return extractLocalInfo(customInfo, CUSTOM_KEY_USERID);
        }
        return null;
    }

    /**
     * Returns null for a missing key or null value; bytes decode with the platform default
     * charset.
     */
    private static String extractLocalInfo(Map<String, byte[]> customInfo, String key) {
        String value = null;
        if (customInfo.containsKey(key)) {
            byte[] valueBytes = customInfo.get(key);
            if (valueBytes != null) {
                try {
                    value = new String(valueBytes);
                } catch (Exception e) {
                    Log.w(TAG, "extractCustomInfo: ", e);
                }
            }
        }
        return value;
    }

    private static void printCustomInfo(Map<String, byte[]> map) {
        // Builds text such as {userid=12, usercode=A1, } in the map's iteration order, with a
        // separator after the last entry too, and prints null keys or values as null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (Map.Entry<String, byte[]> entry : map.entrySet()) {
            if (entry.getKey() != null)
                stringBuilder.append(entry.getKey()).append("=");
            else stringBuilder.append("null=");

            if (entry.getValue() != null)
                stringBuilder.append(new String(entry.getValue())).append(", ");
            else stringBuilder.append("null, ");
        }
        stringBuilder.append("}");
        // Values are decoded with the default charset, as in extractLocalInfo, and logged at debug
        // level.
        Log.d(TAG, "printCustomInfo: " + stringBuilder.toString());
    }

    /**
     * 转换 群聊基本信息 到 本地群聊
     */
    public static void convertTIMGroupInfo(@NonNull GroupInfo groupInfo, @NonNull V2TIMGroupInfoResult result) {
        // Overload of convertTIMGroupInfo that fills an existing GroupInfo in place instead of
        // building a ContactItemBean.
        V2TIMGroupInfo info = result.getGroupInfo();
        // A non-zero result code or missing info leaves the group info untouched.
        if (result.getResultCode() != 0 || info == null)
            return;
        //基本信息匹配
        groupInfo.setChatName(info.getGroupName());
        // The group name also fills the chat name set on the line above.
        groupInfo.setGroupName(info.getGroupName());
        // setId receives the Tencent group ID, while the local group ID is set separately through
        // setGroupId in extractGroupCustomInfo.
        groupInfo.setId(info.getGroupID());
        groupInfo.setNotice(info.getNotification());
        groupInfo.setIntroduction(info.getIntroduction());
        groupInfo.setMemberCount(info.getMemberCount());
        groupInfo.setGroupType(info.getGroupType());
        groupInfo.setOwner(info.getOwner());
        groupInfo.setJoinType(info.getGroupAddOpt());
        groupInfo.setRole(info.getRole());
        groupInfo.setFaceUrl(info.getFaceUrl());

        //群聊扩展信息匹配
        extractGroupCustomInfo(groupInfo, info);
    }

}
