/*
 * Maps the integer platform codes saved under PLATFORM_KEY to a preference key for the push token
 * and to a readable name used in logs. Codes 1 to 6 stand for XIAOMI, HUAWEI, OPPO, VIVO, MEIZU
 * and GOOGLE; any other code gives a null key or "UNKNOWN".
 */
package push.platform;

public class PlatformNames {
    /**
     * Returns null for unknown codes such as 0, which is the default uninit reads when no platform
     * was saved; callers must handle the null.
     */
    public static String tokenKey(int platform) {
        String key;
        switch (platform) {
            case 1:
                key = PushConstants.XIAOMI_TOKEN_KEY;
                break;
            case 2:
                key = PushConstants.HUAWEI_TOKEN_KEY;
                break;
            case 3:
                key = PushConstants.OPPO_TOKEN_KEY;
                break;
            case 4:
                key = PushConstants.VIVO_TOKEN_KEY;
                break;
            case 5:
                key = PushConstants.MEIZU_TOKEN_KEY;
                break;
            case 6:
                key = PushConstants.GOOGLE_TOKEN_KEY;
                break;
            default:
                key = null;
        }
        return key;
    }


    public static String platformName(int platform) {
        switch (platform) {
            case 1:
                return "XIAOMI";
            case 2:
                return "HUAWEI";
            case 3:
                return "OPPO";
            case 4:
                return "VIVO";
            case 5:
                return "MEIZU";
            case 6:
                return "GOOGLE";
            default:
                return "UNKNOWN";
        }
    }

}
