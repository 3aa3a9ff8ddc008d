/*
 * Bit flags for the networks an ad may load on; each isXAllowed tests one bit of a combined mask.
 */
package com.xiaomi.ad.common.pojo;

/**
 * The networks an ad may load on, one bit each; a value may combine several.
 */
public class AdNetType {
    public static final int WIFI = 1;
    public static final int MN2G = 1 << 1;
    public static final int MN3G = 1 << 2;
    public static final int MN4G = 1 << 3;

    /**
     * For example, WIFI | MN4G is 1 | 8 = 9: isWifiAllowed(9) and is4GAllowed(9) are true, while
     * is3GAllowed(9) is false because 9 & 4 is 0.
     */
    public static boolean isWifiAllowed(int netTypes) {
        return (netTypes & WIFI) != 0;
    }

    public static boolean is2GAllowed(int netTypes) {
        return (netTypes & MN2G) != 0;
    }

    public static boolean is3GAllowed(int netTypes) {
        return (netTypes & MN3G) != 0;
    }

    public static boolean is4GAllowed(int netTypes) {
        return (netTypes & MN4G) != 0;
    }
}
