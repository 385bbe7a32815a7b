// Stand-in for the crash-report service (not served here): a caught exception goes to the log.
package com.report.crash;

import android.util.Log;

public final class CrashReporter {

    public static void logException(Throwable throwable) {
        Log.e("CrashReporter", "caught exception", throwable);
    }
}
