// Stand-in for the analytics service's exception report (not served here): the throwable goes to
// the log.
package com.jalralin.collagemaker.ga;

import android.util.Log;

public final class AnalyticsReporter {

    public static void reportException(Throwable throwable) {
        Log.w("AnalyticsReporter", "caught exception", throwable);
    }
}
