/*
 * Unwraps ContextWrapper layers until an Activity is reached, returns that activity window's
 * hardware-acceleration flag, and otherwise falls back to the application's flag.
 */
package com.jalralin.collagemaker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tells whether views drawn for the given context are hardware accelerated, so a view can pick a
 * hardware or a software layer.
 */
public final class HardwareUtils {
    private HardwareUtils() {
    }

    public static boolean isHardwareAccelerated(Context context) {
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            // A null base, or one that returns itself, ends the walk; otherwise the loop would
            // never stop.
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Window window = ((Activity) base).getWindow();
            if (window != null) {
                return (window.getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
            }
        }
        // No activity or no window: the application-wide flag decides, read from the context that
        // was passed in.
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0;
    }
}
