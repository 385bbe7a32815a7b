// Stand-in for the analytics service's session start (not served here): it goes to the log.
package com.jalralin.collagemaker.ga;

import android.util.Log;

public final class AnalyticsSession {

    public static void start() {
        Log.d("AnalyticsSession", "session start");
    }
}
