package com.jalralin.baseutils.log;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeated clicks: under one key, a click within CLICK_INTERVAL ms of the last accepted one
 * is rejected.
 */
public final class ClickFilter {
    private static final long CLICK_INTERVAL = 300L;
    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    public static synchronized boolean isClickAllowed(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(key);
        if (last != null && now >= last && now - last < CLICK_INTERVAL) {
            return false;
        }
        LAST_CLICKS.put(key, now);
        return true;
    }
}
