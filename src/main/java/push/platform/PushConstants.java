/*
 * Preference keys and per-vendor registration values for push setup. PLATFORM_KEY holds the
 * platform code chosen in PushInitializer.initPushPlatform and is read back by fetchHuaweiToken
 * and uninit. The *_TOKEN_KEY values are what PlatformNames.tokenKey returns for each code, and
 * the app IDs, keys and secrets are passed to the vendor SDK register calls in PushInitializer.
 */
package push.platform;

public class PushConstants {
    public static final String PLATFORM_KEY = "sp_key_platform";
    public static final String HUAWEI_TOKEN_KEY = "sp_key_huawei_token";
    public static final String XIAOMI_TOKEN_KEY = "sp_key_huawei_token";
    public static final String OPPO_TOKEN_KEY = "sp_key_huawei_token";
    public static final String VIVO_TOKEN_KEY = "sp_key_huawei_token";
    public static final String MEIZU_TOKEN_KEY = "sp_key_huawei_token";
    public static final String GOOGLE_TOKEN_KEY = "sp_key_huawei_token";
    public static final long HUAWEI_BUSINESS_ID = 0;
    public static final String HUAWEI_APP_ID = "";
    public static final long OPPO_BUSINESS_ID = 0;
    public static final String OPPO_APP_ID = "";
    public static final String OPPO_APP_KEY = "";
    public static final String OPPO_APP_SECRET = "";
    public static final long VIVO_BUSINESS_ID = 0;
    public static final String VIVO_APP_ID = "";
    public static final String VIVO_APP_KEY = "";
    public static final String VIVO_APP_SECRET = "";
    public static final long XIAOMI_BUSINESS_ID = 0;
    public static final String XIAOMI_APP_ID = "";
    public static final String XIAOMI_APP_KEY = "";
    public static final long MEIZU_BUSINESS_ID = 0;
    public static final String MEIZU_APP_ID = "";
    public static final String MEIZU_APP_KEY = "";
    public static final long GOOGLE_BUSINESS_ID = 0;
    /**
     * Token type passed to both HmsInstanceId getToken and deleteToken.
     */
    public static final String HMS_APP_ID_TYPE = "HCM";
}
