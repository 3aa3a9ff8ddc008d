package com.xiaomi.analytics;

/** Stand-in for the analytics actions factory; see Analytics. */
public class Actions {
    public static CustomAction newCustomAction() {
        return new CustomAction();
    }
}
