/*
 * Holds the parameters for the login, SMS-login, modifyPwd and register requests in one object.
 * Static factories fill only the fields a given request uses and pass "" for the rest, so unused
 * fields are empty strings rather than null. Username, password, new password and device ID have
 * getters only. The verify code, the six device and location fields, nicheng and url can also be
 * changed after creation through setters.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import androidx.annotation.NonNull;

public class UserParams {

    /**
     * mUsername, mPassword, mNewPass and mDeviceID have no setters, so only the constructor sets
     * them; mVerifyCode does have a setter.
     */
    private String mUsername , mPassword , mNewPass , mVerifyCode , mDeviceID;

    private String loginVersion, phoneType, phoneVersion, loginSite, longitude, latitude;

    private String nicheng, url;

    /**
     * Takes all thirteen values by position, so callers must keep the order. The five credential
     * and device values come first, then loginVersion through latitude, then nicheng and url;
     * swapping two adjacent strings compiles but stores the wrong values.
     */
    public UserParams(String username, String password, String newPass, String verifyCode, String deviceID,
                       String loginVersion, String phoneType, String phoneVersion, String loginSite,
                       String longitude, String latitude, String nicheng, String url) {
        this.mUsername = username;
        this.mPassword = password;
        this.mNewPass = newPass;
        this.mVerifyCode = verifyCode;
        this.mDeviceID = deviceID;
        this.loginVersion = loginVersion;
        this.phoneType = phoneType;
        this.phoneVersion = phoneVersion;
        this.loginSite = loginSite;
        this.longitude = longitude;
        this.latitude = latitude;
        this.nicheng = nicheng;
        this.url = url;
    }

    /**
     * Short form: every field except username, password and device ID is "", including the six
     * device and location fields.
     */
    public static UserParams login(String username, String password, String deviceId) {

        return new UserParams(username, password, "", "", deviceId, "", "","",
                "", "","", "", "");
    }

    /**
     * Same as the short form plus the six device and location values; verify code, new password,
     * nicheng and url stay "".
     */
    public static UserParams login(String username, String password, String deviceId,
                                   String loginVersion, String phoneType, String phoneVersion,
                                   String loginSite, String longitude, String latitude) {

        return new UserParams(username, password, "", "", deviceId, loginVersion, phoneType, phoneVersion,
                loginSite, longitude, latitude, "", "");
    }

    /**
     * Password is "" here; the verify code is set in its place next to username and device ID.
     */
    public static UserParams loginSMS(String username, String verifyCode, String deviceId) {

        return new UserParams(username, "", "", verifyCode, deviceId, "", "", "",
                "", "","", "", "");
    }

    public static UserParams loginSMS(String username, String verifyCode, String deviceId,
                                      String loginVersion, String phoneType, String phoneVersion,
                                      String loginSite, String longitude, String latitude) {

        return new UserParams(username, "", "", verifyCode, deviceId, loginVersion, phoneType, phoneVersion,
                loginSite, longitude, latitude, "", "");
    }

    /**
     * Username-based form: newPass and verifyCode are set, while password and deviceId are "".
     */
    public static UserParams modifyPwd(String username, String newPass, String verifyCode) {

        return new UserParams(username, "", newPass, verifyCode, "", "", "","",
                "", "","", "", "");
    }

    /**
     * Takes the current password instead of a username and verify code, and leaves both of those
     * as "".
     */
    public static UserParams modifyPwd(String password, String newPass) {

        return new UserParams("", password, newPass, "", "", "", "","",
                "", "","", "", "");
    }

    /**
     * Device ID and the six device and location fields stay ""; this is the only factory that sets
     * nicheng and url.
     */
    public static UserParams register(String username, String password, String verifyCode,
                                      String nicheng, String url) {

        return new UserParams(username, password, "", verifyCode, "", "","",
                "", "", "","", nicheng, url);
    }


    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getNewPass() {
        return mNewPass;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    /**
     * Lets a verify code be added after construction, for example to an object whose factory
     * passed "" for it.
     */
    public void setVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getLoginVersion() {
        return loginVersion;
    }

    public void setLoginVersion(String loginVersion) {
        this.loginVersion = loginVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getLoginSite() {
        return loginSite;
    }

    public void setLoginSite(String loginSite) {
        this.loginSite = loginSite;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists all thirteen fields; mVerifyCode is the only one printed without surrounding quotes.
     */
    @NonNull
    @Override
    public String toString() {
        return "UserParams{" +
                "mUsername='" + mUsername + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mNewPass='" + mNewPass + '\'' +
                ", mVerifyCode=" + mVerifyCode +
                ", mDeviceID='" + mDeviceID + '\'' +
                ", loginVersion='" + loginVersion + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", phoneVersion='" + phoneVersion + '\'' +
                ", loginSite='" + loginSite + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", nicheng='" + nicheng + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
