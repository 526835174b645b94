/*
 * Version information that Gson parses from the keys in each @SerializedName, exposed through
 * getters and printed in full by toString. Missing numeric keys leave mUpgradeState and
 * mVersionCode at 0, and missing strings stay null.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VersionData {

    /**内容*/
    @SerializedName("content")
    private String mContent;

    /**升级状态*/
    @SerializedName("updatestate")
    private int mUpgradeState;

    /**下载路径*/
    @SerializedName("url")
    private String mUrl;

    /**版本号*/
    @SerializedName("verint")
    private int mVersionCode;

    /**版本名称*/
    @SerializedName("vername")
    private String mVersionName;

    public String getContent() {
        return mContent;
    }

    public int getUpgradeState() {
        return mUpgradeState;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Held as an int, unlike mVersionName, which is a free-form string.
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    @NonNull
    @Override
    public String toString() {
        return "VersionData{" +
                "mContent='" + mContent + '\'' +
                ", mUpgradeState=" + mUpgradeState +
                ", mUrl='" + mUrl + '\'' +
                ", mVersionCode=" + mVersionCode +
                ", mVersionName='" + mVersionName + '\'' +
                '}';
    }
}
