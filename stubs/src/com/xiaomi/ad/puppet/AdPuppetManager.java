package com.xiaomi.ad.puppet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's loader, which serves no real ads: a request before AdSdk.initialize
 * or for an empty position id fails with an AdError, any other loads. A loaded interstitial is
 * ready until it is shown, which fires AdEvent.VIEW on its listener.
 */
public class AdPuppetManager {
    private static final String TAG = "AdPuppetManager";
    private static final Map<String, AdListener> readyInterstitials = new HashMap<String, AdListener>();

    public static void requestInterstitialAd(Context context, String positionId, AdListener adListener) {
        if (load("interstitial", positionId, adListener)) {
            readyInterstitials.put(positionId, adListener);
            adListener.onAdLoaded();
        }
    }

    public static boolean isInterstitialAdReady(String positionId) {
        return readyInterstitials.containsKey(positionId);
    }

    public static void showInterstitialAd(String positionId) {
        AdListener adListener = readyInterstitials.remove(positionId);
        Log.i(TAG, "show interstitial " + positionId + (adListener == null ? ": not ready" : ""));
        if (adListener != null) {
            adListener.onAdEvent(AdEvent.VIEW);
        }
    }

    public static void requestSplashAd(Context context, String positionId, AdListener adListener) {
        if (load("splash", positionId, adListener)) {
            adListener.onAdLoaded();
        }
    }

    private static boolean load(String kind, String positionId, AdListener adListener) {
        Log.i(TAG, "request " + kind + " " + positionId);
        String error = !AdSdk.isInitialized() ? "AdSdk is not initialized" : TextUtils.isEmpty(positionId) ? "empty position id" : null;
        if (error != null) {
            adListener.onAdError(new AdError(error));
        }
        return error == null;
    }
}
