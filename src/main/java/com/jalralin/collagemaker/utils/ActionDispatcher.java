package com.jalralin.collagemaker.utils;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event channel between screens, on EventBus's default bus. Subscribers receive the
 * dispatched event on the posting thread.
 */
public final class ActionDispatcher {
    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    private final EventBus bus = EventBus.getDefault();

    private ActionDispatcher() {
    }

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * A fragment re-created without an unregister in between is registered only once.
     */
    public void register(Object subscriber) {
        if (subscriber != null && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /**
     * The context is not needed by the bus; callers pass the screen that sends the event.
     */
    public void dispatch(Context context, Object event) {
        if (event != null) {
            bus.post(event);
        }
    }
}
