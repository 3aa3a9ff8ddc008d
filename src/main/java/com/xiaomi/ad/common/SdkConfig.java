/*
 * Global debug switch of the ad code, shared by every caller.
 */
package com.xiaomi.ad.common;

public class SdkConfig {
    /**
     * Debug output of the ad SDK; AdSdk.setDebugOn() turns it on.
     */
    public static boolean DEBUG = false;
}
