/*
 * Chooses and applies the app's UI locale and reports it to the server. changeAppLanguage applies
 * a locale and, when persistence is on, stores its language and country in SharedPreferences;
 * getAppLocale rebuilds a Locale from them, and updateConfiguration compares that with the
 * context's configured locale and applies it unsaved if they differ. changeServerLanguage maps the
 * locale to a numeric code and sends it through ConfigAPI. Every method is static; the singleton
 * instance holds no state.
 */
package com.tencent.qcloud.tim.uikit.component.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;

import java.util.Locale;
import java.util.Objects;

public class MultiLanguageManager {
    private static final String TAG = "MultiLanguageManager";

    private MultiLanguageManager() {}

    public static MultiLanguageManager instance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 切换服务端语言！
     */
    public static void changeServerLanguage(Locale locale, CallBack<BaseResult> callBack) {
        // zh maps to 1 and en to 2; any other language gives -1 and returns before the request, so
        // the callback is never invoked.
        int languageCode = getLanguageCode(locale);
        if(languageCode < 0) return;
        ConfigAPI.updateLanguage(languageCode,callBack);
    }

    /**
     * Only the language part counts: zh_CN and zh_TW both give 1.
     */
    public static int getLanguageCode(Locale locale) {
        String language = locale.getLanguage();
        switch (language) {
            case Language.LANG_CHINESE:
                return 1;
            case Language.LANG_ENGLISH:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Use Context，切换语言！
     */
    public static Context changeAppLanguage(Context context, Locale userLocale, boolean persistence) {

        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());

        Log.w(TAG,"changeAppLanguage, LanguageTag : " + userLocale.toLanguageTag());

        // From Android N the configuration holds a locale list, here holding just the user locale;
        // older versions take a single Locale and set the JVM default directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(userLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else {
            Locale.setDefault(userLocale);
            config.setLocale(userLocale);
        }

        // Two effects: the returned context resolves resources in the new locale, and
        // updateConfiguration also switches the given context's own Resources, which later
        // getSystemLocale(context) calls read.
        Context localizedContext = context.createConfigurationContext(config);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // 是否存储！
        if(persistence) saveLanguageSetting(localizedContext, userLocale);

        return localizedContext;
    }

    private static void saveLanguageSetting(Context context, Locale userLocale) {
        SharedPreferencesUtils.saveString(context, Language.KEY_LANGUAGE, userLocale.getLanguage());
        SharedPreferencesUtils.saveString(context, Language.KEY_COUNTRY, userLocale.getCountry());
    }

    /**
     * Example: zh with CN gives SIMPLIFIED_CHINESE; zh with TW or no country gives
     * TRADITIONAL_CHINESE; en gives Locale.ENGLISH whatever the country, so stored en/US comes
     * back as plain en.
     */
    private static Locale getLocale(String language, String country) {
        switch (language) {
            case Language.LANG_CHINESE:
                if(Language.COUNTRY_CN.equals(country)) {
                    return Language.CHINESE_S; // 简体中文
                } else {
                    return Language.CHINESE_T; // 繁体中文
                }
            case Language.LANG_ENGLISH:
                return Language.ENGLISH;
            default:
                return new Locale(language, country);
        }
    }

    /**
     * system locale!
     */
    public static Locale getSystemLocale(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        } else {
            return configuration.locale;
        }
    }

    /**
     * system locale!
     */
    public static Locale getSystemLocale(Context context) {
        // Reads the context's current Resources configuration, so it reflects any earlier
        // changeAppLanguage on that context.
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        } else {
            return configuration.locale;
        }
    }

    /**
     * appLocale!
     */
    public static Locale getAppLocale(Context context) {
        Locale systemLocale = getSystemLocale(context);

        // With nothing stored the defaults zh and CN apply, so a fresh install gets
        // SIMPLIFIED_CHINESE, not the system locale; the system locale is used only when the
        // stored language is null or empty.
        String language = SharedPreferencesUtils.getString(context, Language.KEY_LANGUAGE, Language.LANG_CHINESE);
        String country = SharedPreferencesUtils.getString(context, Language.KEY_COUNTRY, Language.COUNTRY_CN);

        // 默认采用系统语种！
        return TextUtils.isEmpty(language) ? systemLocale : getLocale(language, country);
    }

    public static Context updateConfiguration(Context context) {
        Locale systemLocale = getSystemLocale(context);
        Locale appLocale = getAppLocale(context);
        // Example: system en_US against stored en/US compares en_US with en, which differ, so the
        // context is switched to en unsaved; equal locales return the context unchanged.
        Log.i(TAG,"updateConfiguration, systemLocale: " + systemLocale
                + ", appLocale: " + appLocale);
        // 如果不相等，则切换！
        return !Objects.equals(systemLocale, appLocale) ? changeAppLanguage(context, appLocale, false) : context;
    }

    public static class InstanceHolder {
        private static MultiLanguageManager sInstance = new MultiLanguageManager();

        private InstanceHolder() {
        }
    }
}
