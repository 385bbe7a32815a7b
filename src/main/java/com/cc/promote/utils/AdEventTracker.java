package com.cc.promote.utils;

import android.util.Log;

/**
 * Counts the ad events (load, click, close, failure) reported by the ad listeners and keeps the
 * time of the latest one.
 */
public final class AdEventTracker {

    private static AdEventTracker instance = null;

    public static synchronized AdEventTracker getInstance() {
        if (instance == null) {
            instance = new AdEventTracker();
        }
        return instance;
    }

    private int eventCount;
    private long lastEventTime;

    private AdEventTracker() {
    }

    public synchronized void update() {
        eventCount++;
        lastEventTime = System.currentTimeMillis();
        Log.d("AdEventTracker", "ad event " + eventCount + " at " + lastEventTime);
    }
}
