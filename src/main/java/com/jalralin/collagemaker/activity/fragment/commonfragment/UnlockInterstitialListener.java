package com.jalralin.collagemaker.activity.fragment.commonfragment;

import com.jalralin.collagemaker.advertisement.interstitial.InterstitialManager;
import com.jalralin.collagemaker.store.StoreManager;

/**
 * The interstitial shown to unlock an item: while it shows, the dialog waits for it; once it is
 * closed the item is unlocked and downloaded, and the dialog closes on its next resume.
 */
final class UnlockInterstitialListener implements InterstitialManager.InterstitialListener {
    final UnLockStickerFragment fragment;

    UnlockInterstitialListener(UnLockStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        fragment.adShowing = true;
    }

    @Override
    public final void onClosed() {
        if (fragment.storeBean != null) {
            StoreManager.getInstance().download(fragment.storeBean);
            fragment.unlockDone = true;
        }
    }
}
