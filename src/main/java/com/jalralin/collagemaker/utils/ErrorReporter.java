package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.util.Log;

/**
 * Analytics stand-in for the crash reporter: a caught exception and its note go to the log.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void log(Context context, Exception e, String message) {
        Log.w(TAG, message, e);
    }
}
