/*
 * Holds one group member's record as Gson parses it from server JSON, with each public field bound
 * to a JSON key by SerializedName. The role field keeps the server's own numbering, and
 * getMemberRole turns it into the IM SDK's group member role constants so the record can be used
 * where the SDK's roles are expected. toString prints the fields under their JSON key names for
 * logging.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

public class LocalMemberInfo {

    /**
     * 群成员角色类型 - 群主
     */
    public static final int GROUP_ROLE_TYPE_OWNER = 1;

    /**
     * 群成员角色类型 - 管理员
     */
    public static final int GROUP_ROLE_TYPE_ADMIN = 2;

    /**
     * 群成员角色类型 - 成员
     */
    public static final int GROUP_ROLE_TYPE_MEMBER = 3;

    @SerializedName("id")
    public String id;
    @SerializedName("createdate")
    public String joinDate;//入群时间
    /**
     * An int, unlike the string state fields beside it, so its JSON value has to be numeric for
     * Gson to parse it.
     */
    @SerializedName("hongbaostate")
    public int receiveState;//接收红包状态
    @SerializedName("jinyan")
    public String muteState; //禁言状态
    @SerializedName("miandarao")
    public String undisturbed;//免打扰状态
    @SerializedName("quncode")
    public String groupCode; //群号码
    @SerializedName("qunid")
    public String groupId; //群id
    @SerializedName("qunming")
    public String groupName; //群名字
    @SerializedName("qunmingpian")
    public String nameCard;//群昵称
    @SerializedName("qunpic")
    public String groupAvatar; //群头像
    @SerializedName("shenfen")
    public int role;//身份（群主=1，管理员=2，成员=3）
    @SerializedName("tengxuncode")
    public String txCode;//用户腾讯号
    @SerializedName("touxiang")
    public String avatar;//用户头像
    @SerializedName("usercode")
    public String userCode;//用户号码
    @SerializedName("userid")
    public String userId;//用户id
    @SerializedName("userphone")
    public String userPhone;//用户手机号
    @SerializedName("txquncode")
    public String groupTXCode; //群腾讯code


    /**
     * Turns the server role code into the SDK constant: 1 gives V2TIM_GROUP_MEMBER_ROLE_OWNER, 2
     * the admin constant and 3 the member constant. Any other value, including the 0 left when the
     * shenfen key is missing, takes the default branch and returns 0.
     */
    public int getMemberRole() {
        switch (role) {
            case GROUP_ROLE_TYPE_OWNER:
                return V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
            case GROUP_ROLE_TYPE_ADMIN:
                return V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
            case GROUP_ROLE_TYPE_MEMBER:
                return V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Labels the output QueryList and uses the JSON key names rather than the Java field
        // names; groupTXCode is not printed.
        return "QueryList{" +
                "createdate='" + joinDate + '\'' +
                ", hongbaostate=" + receiveState +
                ", id='" + id + '\'' +
                ", jinyan='" + muteState + '\'' +
                ", miandarao='" + undisturbed + '\'' +
                ", quncode='" + groupCode + '\'' +
                ", qunid='" + groupId + '\'' +
                ", qunming='" + groupName + '\'' +
                ", qunmingpian='" + nameCard + '\'' +
                ", qunpic='" + groupAvatar + '\'' +
                ", shenfen=" + role +
                ", tengxuncode='" + txCode + '\'' +
                ", touxiang='" + avatar + '\'' +
                ", usercode='" + userCode + '\'' +
                ", userid='" + userId + '\'' +
                ", userphone='" + userPhone + '\'' +
                '}';
    }
}
