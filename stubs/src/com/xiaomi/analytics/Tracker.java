package com.xiaomi.analytics;

import android.util.Log;

/** Stand-in for the analytics tracker: logs the tracked action; see Analytics. */
public class Tracker {
    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String pkg, CustomAction action) {
        Log.i("Analytics", name + " track " + pkg + " " + action);
    }
}
