package com.jalralin.collagemaker.photoproc.graphicsitems;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names SerialAsyncTask's worker threads and runs them below the main thread's priority. They are
 * daemons, so a pending task never keeps the process alive.
 */
final class AsyncThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "SerialAsyncTask #" + count.getAndIncrement());
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.setDaemon(true);
        return thread;
    }
}
