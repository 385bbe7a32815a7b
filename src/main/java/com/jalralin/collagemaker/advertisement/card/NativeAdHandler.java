package com.jalralin.collagemaker.advertisement.card;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread for the manager's ad messages.
 */
final class NativeAdHandler extends Handler {
    final NativeAdViewManager manager;

    NativeAdHandler(NativeAdViewManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }
}
