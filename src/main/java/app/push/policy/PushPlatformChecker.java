/*
 * Reports whether Google Play services can be used on this device. Any availability status other
 * than ConnectionResult.SUCCESS, such as missing, outdated or disabled, counts as unavailable.
 */
package app.push.policy;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * Google 推送只在装有可用的 Google Play 服务时使用（厂商的判断在 RomUtil）
 */
public class PushPlatformChecker {
    public static boolean isGoogleAvailable(Context context) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
