// Stand-in for the analytics service's event call (not served here): the event goes to the log.
package com.jalralin.collagemaker.ga;

import android.util.Log;

public final class GaUtils {

    public static void sendEvent(String event) {
        Log.d("GaUtils", "event: " + event);
    }
}
