package com.tencent.qcloud.tim.uikit.config;

/** General settings of the chat kit: the IM app id that TUIKit.init was given. */
public class GeneralConfig {
    /**
     * Zero until setSDKAppId is called.
     */
    private int sdkAppId;

    public int getSDKAppId() {
        return sdkAppId;
    }

    public void setSDKAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }
}
