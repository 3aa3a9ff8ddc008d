/*
 * Hands the game's Activity to the SlotMgr singleton when it is created, so login, pay, ad and
 * exit calls can run afterwards.
 */
package com.jalrimex.slot.example;

import android.app.Activity;
import android.os.Bundle;

import com.jalrimex.slot.common.mgr.SlotMgr;

/**
 * 游戏的 Activity: 把自己交给 slot SDK.
 */
public class ExampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before any other SlotMgr call, because it stores this Activity for
		// UI-thread callbacks and builds the proxy.
		SlotMgr.getInstance().init(this);
	}
}
