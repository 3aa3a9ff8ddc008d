package com.xiaomi.ad;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

/** Stand-in for the ad SDK's listener; see AdPuppetManager. */
public interface AdListener {
    void onAdEvent(AdEvent event);

    void onAdLoaded();

    void onAdError(AdError error);
}
