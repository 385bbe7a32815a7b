// Stand-in for the analytics service's screen tracking (not served here): each screen start and end
// goes to the log. The callers use several names for the end call.
package com.jalralin.collagemaker.ga;

import android.util.Log;

public final class GaTracker {

    public static void startScreen(String screenName) {
        Log.d("GaTracker", "screen start: " + screenName);
    }

    public static void endScreen(String screenName) {
        Log.d("GaTracker", "screen end: " + screenName);
    }

    public static void stopTracking(String screenName) { endScreen(screenName); }

    public static void end(String screenName) { endScreen(screenName); }
}
