package com.jalralin.collagemaker.utils;

import android.content.Context;

/**
 * Analytics stand-in: forwards to EventTracker, which writes the event to the log.
 */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        EventTracker.logEvent(context, category, action, label);
    }
}
