/*
 * Thin wrapper that sends tagged messages to android.util.Log at info, warn and error levels.
 */
package com.xiaomi.ad.internal.common.utils;

import android.util.Log;

public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
