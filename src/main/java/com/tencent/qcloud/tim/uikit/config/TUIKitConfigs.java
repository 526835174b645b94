package com.tencent.qcloud.tim.uikit.config;

/** The chat kit's settings, one instance for the process. */
public class TUIKitConfigs {
    /**
     * Made when the class loads, so getConfigs never returns null and every caller gets the same
     * settings.
     */
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();
    private final GeneralConfig generalConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }
}
