package com.jalralin.collagemaker.store;

/**
 * Loads the sticker, background and font lists on its own thread rather than the caller's.
 */
final class StoreLoadThread extends Thread {
    final StoreManager store;

    StoreLoadThread(StoreManager storeManager) {
        super();  this.store=storeManager;
    }
    @Override
    public final void run() {
        this.store.loadStickers();
        StoreManager.loadBgPackages(this.store);
        StoreManager.loadFontPackages(this.store);
    }
}
