/*
 * Holds one login device record as four strings parsed by Gson, each with a plain getter and
 * setter. Every value, including the login time, stays a raw string, and this class does no
 * parsing or formatting of it.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class DeviceData {

    @SerializedName("loginversion")
    private String loginVersion;
    @SerializedName("logintime")
    private String loginTime;
    @SerializedName("logintype")
    private String loginType;
    @SerializedName("theloginsite")
    private String loginSite;

    public String getLoginVersion() {
        return loginVersion;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginSite() {
        return loginSite;
    }

    public void setLoginVersion(String loginVersion) {
        this.loginVersion = loginVersion;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginSite(String loginSite) {
        this.loginSite = loginSite;
    }

    @NonNull
    @Override
    public String toString() {
        // Values print as they stand, with version and time in quotes and type and site bare. A
        // null value prints as null.
        return "DeviceData{" +
                ", loginVersion='" + loginVersion + '\'' +
                "loginTime='" + loginTime + '\'' +
                ", loginType=" + loginType +
                ", loginSite=" + loginSite +
                '}';
    }
}
