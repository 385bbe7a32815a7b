/*
 * Callbacks for the lifecycle of one interstitial ad: loaded, failed, clicked and closed.
 */
package com.cc.promote.h;

public interface InterstitialListener {
    public void onLoaded();

    public void onFailed();

    public void onClicked();

    public void onClosed();
}
