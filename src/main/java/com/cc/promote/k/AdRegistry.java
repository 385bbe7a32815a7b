/*
 * Maps string object ids to the PromoteSdk.AdLoadCallback registered for them, in one process-wide
 * instance.
 */
package com.cc.promote.k;

import com.cc.promote.PromoteSdk;

import java.util.HashMap;

public final class AdRegistry {
    /**
     * The nested holder class is initialized only on the first getInstance call, and JVM class
     * initialization creates the instance once without locking.
     */
    public static AdRegistry getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final AdRegistry INSTANCE = new AdRegistry();
    }

    private HashMap<String, PromoteSdk.AdLoadCallback> listeners;

    private AdRegistry() {
        listeners = new HashMap<String, PromoteSdk.AdLoadCallback>();
    }

    public final void register(String objectIdStr, PromoteSdk.AdLoadCallback listener) {
        // Registering an id again replaces its earlier callback; getListener returns null for an
        // id that was never registered.
        listeners.put(objectIdStr, listener);
    }

    public final PromoteSdk.AdLoadCallback getListener(String objectIdStr) {
        return listeners.get(objectIdStr);
    }
}
