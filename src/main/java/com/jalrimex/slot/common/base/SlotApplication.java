/*
 * Builds the class named by sdkAppliClass in the config as soon as a base context is attached. It
 * then forwards attachBaseContext and onCreate to that object.
 */
package com.jalrimex.slot.common.base;

import android.app.Application;
import android.content.Context;

import com.jalrimex.slot.common.mgr.SlotMgr;

/**
 * 游戏的 Application, 把生命周期交给渠道的 ApplicationBase.
 */
public class SlotApplication extends Application {

	private ApplicationBase<?> sdkApp;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Android calls attachBaseContext before onCreate, so sdkApp is always set by the time
		// onCreate uses it. The config must already be readable here.
		sdkApp = SlotMgr.create("sdkAppliClass");
		sdkApp.attachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sdkApp.onCreate(this);
	}
}
