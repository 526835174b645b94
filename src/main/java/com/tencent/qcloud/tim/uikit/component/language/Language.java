/*
 * Locale constants and preference keys used by MultiLanguageManager: KEY_LANGUAGE and KEY_COUNTRY
 * name the stored language and country strings, and the zh, en and CN codes select which Locale
 * getLocale returns.
 */
package com.tencent.qcloud.tim.uikit.component.language;

import java.util.Locale;

public class Language {

    public static final String LANG_CUSTOM = "语种缩写";

    public static final String LANG_CHINESE      = "zh";
    public static final String LANG_ENGLISH      = "en";
    public static final String COUNTRY_CN = "CN";
    public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    public static final String KEY_COUNTRY = "KEY_COUNTRY";

    /**
     * 语种
     */
    public static final Locale CHINESE_S     = Locale.SIMPLIFIED_CHINESE;  // 简体中文！
    public static final Locale CHINESE_T     = Locale.TRADITIONAL_CHINESE; // 繁体中文！
    public static final Locale ENGLISH   = Locale.ENGLISH;
    public static final Locale CUSTOM    = new Locale(LANG_CUSTOM, "国家或地区");
}
