/*
 * Base class for the object that SlotApplication builds by reflection and forwards the Application
 * lifecycle to. Subclasses name their parameter type, and getParam binds the whole
 * slot_config.json to that type the first time it is asked for.
 */
package com.jalrimex.slot.common.base;

import android.app.Application;
import android.content.Context;

import com.jalrimex.slot.common.mgr.SlotMgr;
import com.jalrimex.slot.common.param.SdkParam;

/**
 * 渠道 Application 的基类, 由 SlotApplication 按配置的 sdkAppliClass 创建.
 */
public abstract class ApplicationBase<T extends SdkParam> {

	private T param;

	public abstract Class<T> getParamClass();

	public abstract void onCreate(Application app);

	public abstract void attachBaseContext(Application app, Context context);

	/**
	 * The cache is per instance and not synchronized, so ApplicationBase and SlotSdkBase each
	 * convert the config on their own.
	 */
	public T getParam() {
		if (param == null) {
			param = SlotMgr.getConfig().toJavaObject(getParamClass());
		}
		return param;
	}
}
