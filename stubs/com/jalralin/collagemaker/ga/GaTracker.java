// Stand-in for the analytics service's screen tracking (not served here): each screen start and end
// goes to the log. The callers use several names for the same two calls.
package com.jalralin.collagemaker.ga;

import android.util.Log;

public final class GaTracker {

    public static void trackScreen(String screenName) {
        Log.d("GaTracker", "screen start: " + screenName);
    }

    public static void trackEnd(String screenName) {
        Log.d("GaTracker", "screen end: " + screenName);
    }

    public static void trackStart(String screenName) { trackScreen(screenName); }

    public static void startTracking(String screenName) { trackScreen(screenName); }

    public static void startScreen(String screenName) { trackScreen(screenName); }

    public static void begin(String screenName) { trackScreen(screenName); }

    public static void stopTracking(String screenName) { trackEnd(screenName); }

    public static void endScreen(String screenName) { trackEnd(screenName); }

    public static void end(String screenName) { trackEnd(screenName); }
}
