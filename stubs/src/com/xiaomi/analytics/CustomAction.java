package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for an analytics action with its params; see Analytics. */
public class CustomAction {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
