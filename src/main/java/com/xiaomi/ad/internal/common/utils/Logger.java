package com.xiaomi.ad.internal.common.utils;

import android.util.Log;

public class Logger {
    public static void info(String str, String str2) {
        Log.i(str, str2);
    }

    public static void warn(String str, String str2) {
        Log.w(str, str2);
    }

    public static void error(String str, String str2) {
        Log.e(str, str2);
    }

    public static void error(String str, String str2, Throwable th) {
        Log.e(str, str2, th);
    }
}
