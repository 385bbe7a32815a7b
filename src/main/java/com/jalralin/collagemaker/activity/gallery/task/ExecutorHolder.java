package com.jalralin.collagemaker.activity.gallery.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The background executors shared by the app. Their threads are daemon threads, so pending work
 * never keeps the process alive.
 */
public final class ExecutorHolder {

    /**
     * Downloads, a few at a time.
     */
    public static final Executor downloadExecutor = Executors.newFixedThreadPool(3, new NamedThreadFactory("download"));

    /**
     * Loads, one after another in the order they were asked for.
     */
    public static final Executor loadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("load"));

    /**
     * Pictures decoded for the views that show them, a few at a time.
     */
    public static final Executor imageExecutor = Executors.newFixedThreadPool(3, new NamedThreadFactory("image"));

    private ExecutorHolder() {
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        private final String name;
        private int count;

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, name + "-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    }
}
