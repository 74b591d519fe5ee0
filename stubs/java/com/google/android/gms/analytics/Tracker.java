// Stand-in for Google Analytics, which cannot be had here. It keeps the hits it is sent and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (screenName != null) {
            copy.put("&cd", screenName);
        }
        hits.add(copy);
    }
}
