package com.xiaomi.ad;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.common.SdkConfig;

/**
 * Stand-in for the entry of Xiaomi's ad SDK, which no registry serves: it logs what it is asked,
 * turns SdkConfig.DEBUG on, and keeps the app id that AdPuppetManager's loads need.
 */
public class AdSdk {
    private static final String TAG = "AdSdk";
    private static String appId;

    public static void setDebugOn() {
        SdkConfig.DEBUG = true;
        Log.i(TAG, "setDebugOn");
    }

    public static void setMockOn() {
        Log.i(TAG, "setMockOn");
    }

    public static void initialize(Context context, String advAppId) {
        appId = advAppId;
        Log.i(TAG, "initialize " + advAppId);
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
