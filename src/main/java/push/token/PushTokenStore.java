/*
 * Keeps one vendor push token per platform in shared preferences and reports it to the Tencent IM
 * SDK as its offline-push configuration. A single instance is reached through a holder class. Each
 * platform code maps to a preference key through PlatformNames, and codes without a key are not
 * stored, read or cleared. setPushTokenToTIM stores a non-empty token first. Then, for platform
 * codes 1 to 6, it pairs the token with that vendor's business id and sends it, logging the
 * outcome.
 */
package push.token;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

import app.util.SpHelper;
import push.platform.PlatformNames;
import push.platform.PushConstants;

public class PushTokenStore {
    private static final String logTag = "ThirdPushTokenMgr";

    // 其他推厂商token
    public static PushTokenStore getInstance(){
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call, and class initialization runs only once.
         */
        private static final PushTokenStore INSTANCE = new PushTokenStore();

        private SingletonHolder() {
        }

        public static PushTokenStore getInstance(){
            return INSTANCE;
        }
    }

    private PushTokenStore() {

    }

    //保存厂商平台对应的token值
    private void savePushToken(String token, int platform){
        Log.i(logTag, String.format("savePushToken, Platform: %s, token: {%s}", PlatformNames.platformName(platform), token));
        String tokenKey = PlatformNames.tokenKey(platform);
        // A platform with no key is logged but not stored.
        if(tokenKey == null){
            return;
        }
        SpHelper.putString(tokenKey, token);
    }

    public String getPushToken(int platform){
        String tokenKey = PlatformNames.tokenKey(platform);
        if(tokenKey == null){
            return null;
        }
        // Returns null both for an unknown platform and when no token has been saved.
        return SpHelper.getString(tokenKey, null);
    }

    //清除token数据
    public void clearPushToken(int platform){
        String tokenKey = PlatformNames.tokenKey(platform);
        if(tokenKey == null){
            return;
        }
        SpHelper.remove(tokenKey);
    }

    public void setPushTokenToTIM(String token, int platform){
        // Null or empty tokens are dropped before anything is saved or sent.
        if(TextUtils.isEmpty(token)){
            Log.i(logTag, "setPushTokenToTIM third token is empty");
            return;
        }
        // Saving happens before the switch. A code outside 1 to 6 that still has a key gets its
        // token stored locally but not reported.
        savePushToken(token, platform);
        V2TIMOfflinePushConfig v2TIMOfflinePushConfig;
        // 只有已知的厂商平台编号才上报token
        switch (platform) {
            // Each platform reports with its own business id; other codes are not reported.
            case 1:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(PushConstants.XIAOMI_BUSINESS_ID, token);
                break;
            case 2:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(PushConstants.HUAWEI_BUSINESS_ID, token);
                break;
            case 3:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(PushConstants.OPPO_BUSINESS_ID, token);
                break;
            case 4:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(PushConstants.VIVO_BUSINESS_ID, token);
                break;
            case 5:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(PushConstants.MEIZU_BUSINESS_ID, token);
                break;
            case 6:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(PushConstants.GOOGLE_BUSINESS_ID, token);
                break;
            // Any other code leaves without calling the SDK.
            default:
                return;
        }
        // The result comes back through the callback and is only logged, with no retry. The token
        // stays saved locally whether the call succeeds or fails.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(v2TIMOfflinePushConfig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.d(logTag, "setOfflinePushToken err code = " + code);
            }
            @Override
            public void onSuccess() {
                Log.d(logTag, "setOfflinePushToken success");
            }
        });
    }

}
