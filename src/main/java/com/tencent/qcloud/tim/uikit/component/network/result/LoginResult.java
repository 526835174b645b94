/*
 * Login response read by Gson: a user signature, a token and the "tengxuncode" value, each
 * returned by a plain getter and null when absent.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

public class LoginResult {

    @SerializedName("userSig")
    private String mUserSig;

    @SerializedName("token")
    private String mToken;

    @SerializedName("tengxuncode")
    private String mTXCode;


    public String getUserSig() {
        return mUserSig;
    }

    public String getToken() {
        return mToken;
    }

    public String getTXCode() {
        return mTXCode;
    }
}
