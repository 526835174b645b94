/*
 * Picks one vendor push channel for the device and ties IM message notifications to login state.
 * init sets up NotificationDispatcher, registers with the first matching vendor in a fixed order,
 * saves that vendor's platform code under PLATFORM_KEY, and then registers an account observer
 * that adds the IM listener on login and removes it on logout. initLoginOnly does the same without
 * vendor registration. The saved code is shared state that fetchHuaweiToken reads after init and
 * that uninit reads to unregister that vendor and clear the stored token.
 */
package push.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.util.SpHelper;
import push.notify.NotificationDispatcher;
import push.notify.PushNotifier;
import app.push.policy.PushPlatformChecker;
import app.status.PushPolicy;
import app.util.RomUtil;
import push.token.OppoPushCallback;
import push.token.PushTokenStore;

import java.util.List;

public class PushInitializer {
    private static final String TAG = "PushSDK";

    /*
     * 收到新消息时弹出通知 | Shows a notification for incoming IM messages
     */
    private static IMEventListener imEventListener = new IMEventListener() {
        // A new message is dropped when PushPolicy says to skip notifications for the app context;
        // otherwise PushNotifier decides whether and how to show it.
        @Override
        public void onNewMessage(V2TIMMessage msg) {
            if (!PushPolicy.shouldSkipNotification(TXApplication.getAppContext())) {
                PushNotifier.notify(msg);
            }
        }
    };

    /**
     * Keeps the IM listener attached only while an account is logged in, so after a logout this
     * listener raises no notifications until the next login.
     */
    private static AccountObserver accountObserver = new AccountObserver() {
        @Override
        public void onLogin() {
            TUIKit.addIMEventListener(getImEventListener());
        }

        @Override
        public void onLogout() {
            TUIKit.removeIMEventListener(getImEventListener());
        }
    };


    public static IMEventListener getImEventListener() {
        return imEventListener;
    }

    /**
     * Full setup; initLoginOnly is the variant that skips vendor push registration.
     */
    public static void init(@NonNull Context context) {
        NotificationDispatcher.getInstance().init(context);
        initPushPlatform(context);
        LoginManagerKit.instance().registerAccountObserver(accountObserver);
    }

    public static void initLoginOnly(@NonNull Context context) {
        NotificationDispatcher.getInstance().init(context);
        LoginManagerKit.instance().registerAccountObserver(accountObserver);
    }

    /**
     * Checks vendors in a fixed order and uses only the first match. For example, an OPPO ROM
     * whose Heytap SDK reports no push support falls through to the VIVO, MEIZU and Google checks.
     * When nothing matches, the method returns before writing PLATFORM_KEY, so any previously
     * saved code stays.
     */
    private static void initPushPlatform(@NonNull Context context) {
        /*
         * 手机厂商推送初始化
         */
        int platform;
        if (RomUtil.isXiaomi()) {
            initXiaomiPush(context);
            platform = 1;
        } else if (RomUtil.isHuawei()) {
            //HUAWEI token is fetched in fetchHuaweiToken(Activity)
            platform = 2;
        } else if (RomUtil.isOppo() && HeytapPushManager.isSupportPush()) {
            initOppoPush(context);
            platform = 3;
        } else if (RomUtil.isVivo()) {
            initVivoPush(context);
            platform = 4;
        } else if (RomUtil.isMeizu()) {
            initMeizuPush(context);
            platform = 5;
        } else if (PushPlatformChecker.isGoogleAvailable(context)) {
            initGooglePush();
            platform = 6;
        } else {
            return;
        }
        // The saved code is what fetchHuaweiToken and uninit branch on; the Huawei branch saves 2
        // here without registering anything.
        SpHelper.put(PushConstants.PLATFORM_KEY, platform);
    }

    private static void initGooglePush() {
        // Runs asynchronously: the token reaches PushTokenStore as platform 6 only when the task
        // succeeds. A failure is logged and nothing is stored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("Google FCM", "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    PushTokenStore.getInstance().setPushTokenToTIM(token, 6);
                    Log.i("Google FCM", "init, Token = " + token);
                });
    }

    /**
     * Does nothing unless the saved code is 2 and the Activity is not finishing, so it must be
     * called from a live Activity after init. getToken returns the token directly, and an empty
     * token is not stored.
     */
    public static void fetchHuaweiToken(@NonNull Activity activity) {
        int platform = SpHelper.get(PushConstants.PLATFORM_KEY, 0);
        if (platform != 2) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
        try {
            String token = HmsInstanceId.getInstance(activity).getToken(appId, PushConstants.HMS_APP_ID_TYPE);
            if (!TextUtils.isEmpty(token)) {
                // 保存token
                PushTokenStore.getInstance().setPushTokenToTIM(token, 2);
            }
        } catch (ApiException e) {
            // The failure is printed and swallowed, leaving no token stored.
            e.printStackTrace();
        }
    }

    private static void initMeizuPush(Context context) {
        PushManager.register(context, PushConstants.MEIZU_APP_ID, PushConstants.MEIZU_APP_KEY);
    }

    private static void initOppoPush(@NonNull Context context) {
        HeytapPushManager.init(context, false);
        HeytapPushManager.register(context, PushConstants.OPPO_APP_KEY, PushConstants.OPPO_APP_SECRET, new OppoPushCallback());
    }

    private static void initVivoPush(Context context) {
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(i -> Log.i(TAG, "initVivoPush, turnOn state = " + i));
    }

    private static void initXiaomiPush(@NonNull Context context) {
        // Registers only from the main app process, so a secondary process that runs init does not
        // register again.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, PushConstants.XIAOMI_APP_ID, PushConstants.XIAOMI_APP_KEY);
        }
    }

    /**
     * Returns null when the stack has no current Activity or that Activity is finishing;
     * deleteHuaweiToken then skips the deletion.
     */
    private static Activity getTopActivity() {
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * Matches this process's pid against the running processes and requires the process name to
     * equal the package name. Returns false when the ActivityManager service is unavailable.
     */
    private static boolean isMainProcess(@NonNull Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unregisters from the vendor named by the saved code: 1 calls MiPushClient.unregisterPush and
     * 2 deletes the Huawei token, while 4, 5, 6 and 0 do nothing on the vendor side. Vendor
     * exceptions are logged, and the stored token is cleared for the code in every case, including
     * 0 when init never saved one.
     */
    public static void uninit() {
        final Context context = TXApplication.getAppContext();
        int platform = SpHelper.get(PushConstants.PLATFORM_KEY, 0);
        try {
            switch (platform) {
                case 1:
                    MiPushClient.unregisterPush(context);
                    break;
                case 2:
                    deleteHuaweiToken();
                    break;
                case 3:
                    HeytapPushManager.unRegister();
                    break;
                case 4:
                case 5:
                default:
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "uninit, Platform : " + PlatformNames.platformName(platform), e);
        }
        PushTokenStore.getInstance().clearPushToken(platform);
    }

    /**
     * Needs a live top Activity for the AGConnect config and the HMS instance; with none, the
     * Huawei token is left in place.
     */
    private static void deleteHuaweiToken() {
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
        try {
            HmsInstanceId.getInstance(activity).deleteToken(appId, PushConstants.HMS_APP_ID_TYPE);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
