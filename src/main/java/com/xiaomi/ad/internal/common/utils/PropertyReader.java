package com.xiaomi.ad.internal.common.utils;

public class PropertyReader {
    /**
     * Reads an Android system property through android.os.SystemProperties, which apps can't
     * link against. Returns the default when the property is unset or empty, or the read fails.
     */
    public static String get(String str, String str2) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, str, str2);
        } catch (Exception e) {
            Logger.error("PropertyReader", "get " + str, e);
            return str2;
        }
    }
}
