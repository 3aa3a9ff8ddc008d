/*
 * The network kinds that NetworkUtils.getNetState reports.
 */
package com.xiaomi.ad.internal.common;

/**
 * The kind of network the device is on: none, Wi-Fi, or a mobile generation.
 */
public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
