/*
 * Per-ad-type bridge that relays interstitial events into InterstitialManager's static state.
 */
package com.jalralin.collagemaker.advertisement.interstitial;

final class InterstitialDispatcher {
    final AdType adType;

    InterstitialDispatcher(AdType adType) {
        this.adType = adType;
    }

    public final void notifyStart() {
        if (InterstitialManager.listener != null) {
            InterstitialManager.listener.onStart();
        }
    }

    public final void notifyLoaded() {
    }

    /**
     * Runs the pending action once and clears it before telling the listener. It then sets shown
     * so the next consumeShown returns true.
     */
    public final void notifyClosed() {
        if (InterstitialManager.pendingAction != null) {
            InterstitialManager.pendingAction.run();
            InterstitialManager.pendingAction = null;
        }
        if (InterstitialManager.listener != null) {
            InterstitialManager.listener.onClosed();
        }
        InterstitialManager.shown = true;
    }

    /**
     * Drops this ad type from the shared list of active ads when that list exists.
     */
    public final void unregister() {
        if (InterstitialManager.activeAds != null) {
            InterstitialManager.activeAds.remove(this.adType);
        }
    }
}
