/*
 * Handles splash ad events for SplashAdManager: each event logs a line and calls
 * AdEventTracker.update, a close starts a new ad load and a failure releases the manager.
 */
package com.cc.promote.l;

import android.app.Activity;
import android.util.Log;

import com.cc.promote.h.InterstitialListener;
import com.cc.promote.utils.AdEventTracker;

final class SplashListener implements InterstitialListener {
    final SplashAdManager manager;
    final Activity activity;
    final String placementId;

    SplashListener(SplashAdManager manager, Activity activity, String placementID) {
        this.manager = manager;
        this.activity = activity;
        this.placementId = placementID;
    }

    @Override
    public void onLoaded() {
        Log.e("Ads", "onInterstitialAdLoad");
        AdEventTracker.getInstance().update();
    }

    @Override
    public void onClicked() {
        Log.e("Ads", "onInterstitialAdClicked");
        AdEventTracker.getInstance().update();
    }

    @Override
    public void onClosed() {
        // A failure in release is caught so that init still runs; init then creates a new provider
        // on this manager because release set it to null.
        try {
            manager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.init(activity, placementId);
        Log.e("Ads", "onInterstitialAdClosed");
        AdEventTracker.getInstance().update();
    }

    @Override
    public void onFailed() {
        Log.e("Ads", "onInterstitialAdFailed");
        AdEventTracker.getInstance().update();
        // No reload follows a failure, so another splash can load only after init is called again.
        try {
            manager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
