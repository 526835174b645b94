/*
 * Holds details of an inviting user parsed by Gson. Its seven private fields are filled from JSON
 * keys and exposed only through getters, so plain code cannot change the values after parsing.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class InviterInfo {

    /**
     * The user id is an int and defaults to 0 when the key is missing. mRole stays the raw string
     * from the JSON.
     */
    @SerializedName("userid")
    private int mUserId;
    @SerializedName("usercode")
    private String mUserCode;
    @SerializedName("nicheng")
    private String mNickname;
    @SerializedName("touxiang")
    private String mAvatar;
    @SerializedName("tengxuncode")
    private String mTXCode;
    @SerializedName("userphone")
    private String mUserPhone;
    @SerializedName("shenfen")
    private String mRole;

    public int getUserId() {
        return mUserId;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public String getRole() {
        return mRole;
    }
}
