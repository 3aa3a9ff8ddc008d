/*
 * Classifies the build from a system property and Build.VERSION.INCREMENTAL, with three
 * independent checks that DeviceUtils.getNetTypeCode turns into a letter.
 */
package com.xiaomi.ad.internal.common.utils;

import android.os.Build;

/**
 * The kind of MIUI build: alpha (its device name in ro.product.mod_device ends with "_alpha"),
 * stable (an incremental like V12.5.1.0.RKHCNXM) or development (an incremental like 21.3.10).
 */
public class DeviceStates {
    public static boolean isAlphaVersion() {
        // An unset property reads as "", so this is false.
        return PropertyReader.get("ro.product.mod_device", "").endsWith("_alpha");
    }

    public static boolean isStableVersion() {
        // The pattern needs V, then digits and dots, then capital letters to the end.
        // "V12.5.1.0.RKHCNXM" matches it, while "21.3.10" does not.
        return Build.VERSION.INCREMENTAL != null && Build.VERSION.INCREMENTAL.matches("V[\\d.]+[A-Z]+");
    }

    public static boolean isDevelopmentVersion() {
        // Exactly three dot-separated number groups; "eng.build.1" matches neither this pattern
        // nor the stable one.
        return Build.VERSION.INCREMENTAL != null && Build.VERSION.INCREMENTAL.matches("\\d+\\.\\d+\\.\\d+");
    }
}
