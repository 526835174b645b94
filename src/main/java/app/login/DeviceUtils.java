/*
 * Builds a device identifier from whichever of IMEI, Android ID, serial and a Build-derived UUID
 * are non-empty, joined with "|" separators. The joined text is hashed with SHA-1 and returned as
 * 40 uppercase hex characters. Each source method catches its own exceptions and returns an empty
 * string on failure, so a failing source is simply left out. When no source yields anything, or
 * hashing yields no bytes, a random 32-character UUID is returned instead, which differs on every
 * call.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {

    /**
     * 获取IMEI
     */
    private static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The IMEI is read only below Android 10 (API 29); on newer releases this returns ""
            // and the ID comes from the other sources.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @SuppressLint("MissingPermission") String imei = tm.getDeviceId();
                return imei;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 获取AndroidId
     */
    private static String getAndroidId(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            return androidId;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 获取品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本信息
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取序列号
     */
    private static String getSerial() {
        try {
            return Build.SERIAL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getBuildUuid() {
        try {
            //构建Build的uuid
            String dev = "3883756" +
                    Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.SERIAL.length() % 10;
            // The most significant 64 bits come from the hash of the prefix plus one digit per
            // Build field, that field's length mod 10 (a 7-character board name adds "7"). The
            // least significant bits come from the serial's hash.
            return new UUID(dev.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }



    /**
     * 获取唯一识别码
     */
    public static String getDeviceUniqueId(Context context) {
        StringBuilder sb = new StringBuilder();
        String imei = getImei(context);
        String androidId = getAndroidId(context);
        String serial = getSerial();
        String buildUuid = getBuildUuid();
        // Dashes are stripped so the UUID enters the joined text as 32 hex digits.
        buildUuid = buildUuid.replace("-", "");

        if (imei != null && imei.length() > 0) {
            sb.append(imei);
            sb.append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            sb.append(androidId);
            sb.append("|");
        }
        if (serial != null && serial.length() > 0) {
            sb.append(serial);
            sb.append("|");
        }
        if (buildUuid != null && buildUuid.length() > 0) {
            sb.append(buildUuid);
        }

        // An empty builder means every source gave nothing, so hashing is skipped and the random
        // fallback below is used.
        if (sb.length() > 0) {
            try {
                byte[] sha1 = sha1(sb.toString());
                String id = bytesToHex(sha1);
                if (id != null && id.length() > 0) {
                    return id;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * sha1
     */
    private static byte[] sha1(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(data.getBytes("UTF-8"));
            return digest.digest();
        } catch (Exception ex) {
            // On failure an empty array is returned; bytesToHex turns it into "", so
            // getDeviceUniqueId falls back to a random UUID.
            return "".getBytes();
        }
    }

    /**
     * 字节数组转成大写十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();

        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so negatives are shifted into 0..255, and values below 16 get
            // a leading zero to keep two digits per byte: -1 becomes 255 and "ff", 10 becomes
            // "0a".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(digital));
        }
        return hex.toString().toUpperCase(Locale.CHINA);
    }
}
