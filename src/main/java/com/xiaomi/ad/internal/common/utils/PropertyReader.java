/*
 * Reads system properties by reflection and falls back to the given default on any failure.
 */
package com.xiaomi.ad.internal.common.utils;

public class PropertyReader {
    /**
     * Reads an Android system property through android.os.SystemProperties, which apps can't
     * link against. Returns the default when the property is unset or empty, or the read fails.
     */
    public static String get(String key, String defaultValue) {
        try {
            // get is static, so invoke takes a null receiver.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            // The failure is logged with its stack trace before the default is returned.
            Logger.error("PropertyReader", "get " + key, e);
            return defaultValue;
        }
    }
}
