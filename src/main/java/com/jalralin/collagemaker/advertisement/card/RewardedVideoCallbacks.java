/*
 * Callbacks for rewarded video events that log each event. Only a successful load goes further: it
 * notifies the VideoAdManager's listener through its package-visible field when one is set.
 */
package com.jalralin.collagemaker.advertisement.card;

import com.jalralin.baseutils.log.Logger;

final class RewardedVideoCallbacks {
    final VideoAdManager manager;

    RewardedVideoCallbacks(VideoAdManager manager) {
        this.manager = manager;
    }

    public final void onRewardedVideoLoadSuccess(String adId) {
        Logger.info("VideoAdManager", "onRewardedVideoLoadSuccess");
        if (manager.listener != null) {
            manager.listener.onVideoLoaded();
        }
    }

    public final void onRewardedVideoStarted(String adId) {
        Logger.info("VideoAdManager", "onRewardedVideoStarted");
    }

    public final void onRewardedVideoClosed(String adId) {
        Logger.info("VideoAdManager", "onRewardedVideoClosed");
    }
}
