/*
 * Base class for the proxy that SlotMgr.init creates by reflection and then calls initBase on. It
 * caches its parameter object bound from the config. It also holds the one ad callback that
 * SlotMgr stores just before each showAds, so the proxy can report the result later.
 */
package com.jalrimex.slot.common.base;

import com.jalrimex.slot.common.face.ISlotCallback;
import com.jalrimex.slot.common.mgr.SlotMgr;
import com.jalrimex.slot.common.param.SdkParam;

/**
 * 渠道代理的基类, 由 SlotMgr.init 按配置的 sdkProxyClass 创建.
 */
public abstract class SlotSdkBase<T extends SdkParam> {

	private T param;
	/**
	 * Holds only the latest callback; a second showAds before the first ad reports replaces it.
	 */
	private ISlotCallback adsCallback;

	public abstract Class<T> getParamClass();

	public abstract void initBase();

	/** 游戏退出时调用, 渠道自己处理退出时返回 true */
	public abstract boolean onExit();

	/**
	 * Built lazily from the whole config on first use and kept after that; later changes to the
	 * returned object are seen by this proxy.
	 */
	public T getParam() {
		if (param == null) {
			param = SlotMgr.getConfig().toJavaObject(getParamClass());
		}
		return param;
	}

	public ISlotCallback getAdsCallback() {
		return adsCallback;
	}

	public void setAdsCallback(ISlotCallback adsCallback) {
		this.adsCallback = adsCallback;
	}
}
