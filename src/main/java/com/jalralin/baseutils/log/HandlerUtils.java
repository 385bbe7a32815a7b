/*
 * Creates one Handler on the main looper on first use and routes post, postDelayed and
 * removeCallbacks through it, so a Runnable posted here can later be removed by passing the same
 * object.
 */
package com.jalralin.baseutils.log;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, from any thread, through one Handler.
 */
public final class HandlerUtils {
    private static Handler handler;

    /**
     * Synchronized so that two threads calling on first use cannot each create a handler.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        getHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        getHandler().removeCallbacks(task);
    }
}
