package com.cc.promote.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log of the ad loaders' events. Messages are written only in a debuggable build.
 */
public final class AdLog {

    private static AdLog instance = null;

    public static synchronized AdLog getInstance() {
        if (instance == null) {
            instance = new AdLog();
        }
        return instance;
    }

    private AdLog() {
    }

    public static void log(Context context, String tag, String msg) {
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        Log.d(tag, msg);
    }
}
