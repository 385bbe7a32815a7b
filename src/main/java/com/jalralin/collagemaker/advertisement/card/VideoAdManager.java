/*
 * Single shared holder for rewarded video state, created lazily by getInstance without locking. It
 * keeps the listener that RewardedVideoCallbacks notifies, a video state that stays 0 until
 * markReady sets 1, and an app state supplied by callers. isSupported defers to isEnabled, which
 * returns false.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.app.Activity;

public final class VideoAdManager {
    private static VideoAdManager instance;
    private boolean initialized = false;
    private int videoState;
    VideoAdListener listener;
    private boolean rewardPending = false;
    private int appState;

    public static VideoAdManager getInstance() {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    public final void setListener(VideoAdListener videoAdListener) {
        this.listener = videoAdListener;
    }

    public final int getVideoState() {
        return videoState;
    }

    public final void init(Activity activity) {
    }

    public final void loadAd() {
    }

    public final void markReady() {
        videoState = 1;
    }

    public static boolean isEnabled() {
        return false;
    }

    public final boolean isSupported() {
        return isEnabled();
    }

    // The app's ad state, e.g. AppState.NO_AD when no ad could be had.
    public final void setAppState(int appState) {
        this.appState = appState;
    }

    public final void release(Activity activity) {
    }

    /**
     * Implemented by callers of setListener; onVideoFinished reports whether the video was
     * watched.
     */
    public interface VideoAdListener {
        void onVideoLoaded();
        void onVideoFinished(boolean watched);
    }
}
