/*
 * Describes one member candidate in an invite list, parsed by Gson and exposed both as public
 * fields and through matching getters and setters. The ints userId and id default to 0 when their
 * keys are missing, and the strings stay null. toString prints every field in declaration order,
 * with the strings in quotes.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class GroupInviteMemberData {

    /**
     * Only "haoyoucode" is read here. Unlike ApplyData, no alternate key is accepted, so JSON that
     * uses "usercode" leaves this field null.
     */
    @SerializedName("haoyoucode")
    public String userCode;

    /**
     * An int here, unlike the string user id in ApplyData, so a non-numeric JSON value makes Gson
     * fail the parse.
     */
    @SerializedName("haoyouid")
    public int    userId;

    @SerializedName("haoyounicheng")
    public String nickname;

    @SerializedName("haoyouphone")
    public String userPhone;

    @SerializedName("haoyoutouxiang")
    public String faceUrl;

    @SerializedName("id")
    public int    id;

    @SerializedName("tengxuncode")
    public String txCode;

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTxCode() {
        return txCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTxCode(String txCode) {
        this.txCode = txCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    @Override
    public String toString() {
        // The builder starts with the class name, so each later append only adds the ",
        // name=value" pairs and the closing brace.
        final StringBuilder sb = new StringBuilder("GroupInviteMemberData{");
        sb.append("userCode='").append(userCode).append('\'');
        sb.append(", userId=").append(userId);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", userPhone='").append(userPhone).append('\'');
        sb.append(", faceUrl='").append(faceUrl).append('\'');
        sb.append(", id=").append(id);
        sb.append(", txCode='").append(txCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
