package com.xiaomi.ad.common.pojo;

/**
 * The networks an ad may load on, one bit each; a value may combine several.
 */
public class AdNetType {
    public static final int WIFI = 1;
    public static final int MN2G = 1 << 1;
    public static final int MN3G = 1 << 2;
    public static final int MN4G = 1 << 3;

    public static boolean isWifiAllowed(int i) {
        return (i & WIFI) != 0;
    }

    public static boolean is2GAllowed(int i) {
        return (i & MN2G) != 0;
    }

    public static boolean is3GAllowed(int i) {
        return (i & MN3G) != 0;
    }

    public static boolean is4GAllowed(int i) {
        return (i & MN4G) != 0;
    }
}
