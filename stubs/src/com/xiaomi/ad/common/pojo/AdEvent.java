package com.xiaomi.ad.common.pojo;

/** Stand-in for the ad SDK's events; VIEW: an ad was shown. See AdPuppetManager. */
public enum AdEvent {
    VIEW
}
