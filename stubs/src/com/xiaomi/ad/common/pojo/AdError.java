package com.xiaomi.ad.common.pojo;

/** Stand-in for the ad SDK's load error; see AdPuppetManager. */
public class AdError {
    private final String msg;

    public AdError(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "AdError: " + msg;
    }
}
