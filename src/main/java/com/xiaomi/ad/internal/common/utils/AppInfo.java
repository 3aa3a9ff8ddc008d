/*
 * Reads an installed package's version code, using 0 when the package is not there.
 */
package com.xiaomi.ad.internal.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfo {
    /**
     * The installed version code of the package, or 0 when it is not installed.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(context, packageName, 0);
        // A null package info, as DeviceUtils.getPackageInfo gives for an unknown package, becomes
        // 0.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }
}
