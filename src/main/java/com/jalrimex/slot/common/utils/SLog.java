/*
 * Writes info logs under the tag "slot", which the tests read back through ShadowLog.
 */
package com.jalrimex.slot.common.utils;

import android.util.Log;

public class SLog {

	public static final String TAG = "slot";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
