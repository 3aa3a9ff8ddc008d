/*
 * Starts the Mi game center and ad SDKs when the host application is created, using the app ID,
 * app key and ad app ID from the XiaomiParam that getParam returns; getParamClass tells the base
 * class which parameter type to load.
 */
package com.jalrimex.slot.sdks.mi;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jalrimex.slot.common.base.ApplicationBase;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

public class XiaomiApp extends ApplicationBase<XiaomiParam> {

	@Override
	public Class<XiaomiParam> getParamClass() {
		return XiaomiParam.class;
	}

	@Override
	public void onCreate(Application app) {
		
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(getParam().getAppId().getValue());
		appInfo.setAppKey(getParam().getAppKey().getValue());
		appInfo.setAppType(MiAppType.online); 
		MiCommplatform.Init(app, appInfo);
		
		// Ad debug and mock modes are switched on only when the installed app carries the
		// debuggable flag, and always before AdSdk.initialize runs.
		if ((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			AdSdk.setDebugOn();
			AdSdk.setMockOn();
		}
		AdSdk.initialize(app, getParam().getAdvAppId().getValue());
		
	}

	@Override
	public void attachBaseContext(Application app, Context context) {
		
	}

}
