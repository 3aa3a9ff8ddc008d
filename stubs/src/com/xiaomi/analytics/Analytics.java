package com.xiaomi.analytics;

import android.content.Context;

/** Stand-in for Xiaomi's analytics SDK, which no registry serves: its trackers log each action. */
public class Analytics {
    public static Analytics getInstance(Context context) {
        return new Analytics();
    }

    public Tracker getTracker(String name) {
        return new Tracker(name);
    }
}
