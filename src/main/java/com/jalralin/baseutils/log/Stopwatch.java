package com.jalralin.baseutils.log;

import android.os.SystemClock;

/**
 * Times steps of a task: start() sets the clock, each lap(label) logs the time since the last
 * start or lap.
 */
public final class Stopwatch {
    private static long lastTime = SystemClock.elapsedRealtime();

    public static synchronized void start() {
        lastTime = SystemClock.elapsedRealtime();
    }

    public static synchronized void lap(String label) {
        long now = SystemClock.elapsedRealtime();
        Logger.debug("Stopwatch", label + ": " + (now - lastTime) + " ms");
        lastTime = now;
    }
}
