package com.jalralin.collagemaker.utils;

import android.util.Log;

/**
 * Analytics stand-in: the trail of user actions (e.g. "MultiFit:Save"). Each action is written to
 * the log.
 */
public final class ActionLogUtils {
    private static final String TAG = "ActionLog";

    private ActionLogUtils() {
    }

    public static void log(String action) {
        Log.i(TAG, action);
    }
}
