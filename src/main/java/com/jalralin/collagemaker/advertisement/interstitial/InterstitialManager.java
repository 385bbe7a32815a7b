/*
 * Static shared state for interstitials: the active ad types, one listener, a pending action, and
 * a shown flag that InterstitialDispatcher sets on close. tryShow reports false and show has an
 * empty body.
 */
package com.jalralin.collagemaker.advertisement.interstitial;

import android.content.Context;

import java.util.List;

public final class InterstitialManager {
    static List<AdType> activeAds;
    static InterstitialListener listener;
    static boolean shown;
    static Runnable pendingAction;

    /**
     * Returns the flag and clears it, so each close is reported once.
     */
    public static boolean consumeShown() {
        boolean wasShown = shown;
        if (wasShown) {
            shown = false;
        }
        return wasShown;
    }

    public static void setListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static boolean tryShow(AdType adType, Context context) {
        return false;
    }

    public static void show(Context context, AdType adType) {
    }

    public interface InterstitialListener {
        void onStart();
        void onClosed();
    }
}
