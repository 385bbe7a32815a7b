package com.jalralin.collagemaker.activity.fragment.commonfragment;

import com.jalralin.collagemaker.advertisement.card.VideoAdManager;
import com.jalralin.collagemaker.store.StoreManager;

/**
 * The rewarded video watched to unlock an item: a loaded video stops the waiting animation; a
 * video watched to its end unlocks and downloads the item, any other end shows the failed state.
 */
final class UnlockVideoAdListener implements VideoAdManager.VideoAdListener {
    final UnLockStickerFragment fragment;

    UnlockVideoAdListener(UnLockStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVideoLoaded() {
        if (fragment.mHandler != null) {
            fragment.mHandler.sendEmptyMessage(5);
        }
    }

    @Override
    public final void onVideoFinished(boolean watched) {
        if (watched && fragment.storeBean != null) {
            StoreManager.getInstance().download(fragment.storeBean);
            fragment.unlockDone = true;
        } else if (fragment.mHandler != null) {
            fragment.mHandler.sendEmptyMessage(3);
        }
    }
}
