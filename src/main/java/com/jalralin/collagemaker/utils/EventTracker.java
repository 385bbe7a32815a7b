package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.util.Log;

/**
 * Analytics stand-in: the app's event tracker. No analytics service is linked, so every event is
 * written to the log as "category / action / label".
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void logEventResult(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void trackError(Context context, String category, String action, String label) {
        Log.w(TAG, category + " / " + action + " / " + label);
    }
}
