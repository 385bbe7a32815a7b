package com.jalralin.baseutils.log;

import android.os.Bundle;

/**
 * Builds fragment arguments in one chain.
 */
public final class BundleBuilder {
    private final Bundle bundle = new Bundle();

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /**
     * Sets the key to true.
     */
    public BundleBuilder putFlag(String key) {
        bundle.putBoolean(key, true);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
