// Stand-in for Play services Analytics (com.google.android.gms:play-services-analytics), which is
// not on the class path here: a tracker that only logs the hits it is given (no network).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.d("Tracker", "hit " + all);
    }
}
