/*
 * Ads of the channel; SlotMgr calls isAdTypeSupported before showAds.
 */
package com.jalrimex.slot.common.face;

/**
 * 渠道广告, 结果回给 SlotSdkBase.getAdsCallback().
 */
public interface ISlotAds {

	boolean isAdTypeSupported(int adType);

	void showAds(Object obj, int adType);
}
