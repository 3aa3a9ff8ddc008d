/*
 * Static helpers that read app, build and device details: version name and code from the package
 * manager, build fields, region, carrier and language from system properties, and device, MAC and
 * Android ID values hashed before return. No state is kept between calls. Several lookups catch
 * their own failure and return a fixed fallback instead of throwing. The fallbacks differ:
 * "unknown" for versions, the text "null" for the ID and MAC hashes, "" for the Android ID, and
 * null for package info.
 */
package com.xiaomi.ad.internal.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Locale;

public class DeviceUtils {
    /**
     * Looks up this app's own package through getPackageName, and any exception yields "unknown".
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getAppVersionCode(Context context) {
        try {
            // Same lookup as the version name, but the integer code is converted to text, so 105
            // becomes "105". Any exception gives "unknown".
            return String.valueOf(context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionCode);
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getDeviceIdHash(Context context) {
        // This is the literal text "null", returned when the device reports no ID or when hashing
        // fails.
        String hash = "null";
        // This lookup sits outside the try, so an exception from it reaches the caller instead of
        // producing "null".
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                // URL_SAFE comes without NO_WRAP. A 20-byte SHA-1 encodes to 28
                // characters ending in "=", followed by a newline. Keeping the first 16 characters
                // drops both.
                hash = Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(deviceId.getBytes("UTF-8")), Base64.URL_SAFE).substring(0, 16);
            } catch (Exception e) {
            }
        }
        return hash;
    }

    public static String getSystemIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getNetTypeCode() {
        // The checks run in the order alpha, stable, development, and the first true one wins. A
        // build matching none gives the empty string.
        return DeviceStates.isAlphaVersion() ? "A" : DeviceStates.isStableVersion() ? "S" : DeviceStates.isDevelopmentVersion() ? "D" : "";
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            // Unlike the version getters, this returns null when the package is missing or the
            // lookup throws, so callers must check for null.
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getRegion() {
        // Region falls back in three steps: the first property, then the product locale property,
        // then the default locale's country. Each step is used only when the one before it is
        // empty.
        String region = PropertyReader.get("ro.miui.region", "");
        if (TextUtils.isEmpty(region)) {
            region = PropertyReader.get("ro.product.locale.region", "");
        }
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getCarrierName() {
        return PropertyReader.get("ro.carrier.name", "");
    }

    public static String getLanguage() {
        return PropertyReader.get("persist.sys.language", "");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static Context getAppContext(Context context) {
        // A null context is returned as null. When the application context is null, the given
        // context itself is returned, so the result is null only for null input.
        return (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
    }

    public static String getPackageVersionCode(Context context, String packageName) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static void sleep(long millis) {
        try {
            // An interrupt ends the sleep early and is only printed. The exception clears the
            // thread's interrupt flag, and this code does not set it again.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static String getHashedDeviceId(Context context) {
        try {
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                // Hashing goes through StringUtils.hash rather than the SHA-1 Base64 scheme of
                // getDeviceIdHash, so the two can give different strings for the same ID. Here
                // every failure, the ID lookup included, returns "null".
                return StringUtils.hash(deviceId);
            }
        } catch (Exception e) {
        }
        return "null";
    }

    public static String getMacAddressMd5(Context context) {
        try {
            String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                return "null";
            }
            // MD5 gives 16 bytes, which the loop writes as 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(macAddress.getBytes("UTF-8"));
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                // Pads single-digit bytes. Byte 0x0A masks to 10, which is below 16, so "0a" is
                // written instead of "a". Byte -1 masks to 255 and gives "ff".
                if ((b & 255) < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(b & 255));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }

    public static String getAndroidId(Context context) {
        try {
            // The raw ID is hashed before return. An exception gives an empty string, not the
            // "null" text the other ID helpers use.
            return StringUtils.hash(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stricter than NetworkUtils.isWifi: it needs TYPE_WIFI and a completed connection,
     * and it ignores meteredness.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected();
    }

    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * The context argument is not read; the value comes from the build constants alone.
     */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
