package com.jalralin.collagemaker.store;

/**
 * Loads and syncs the store lists first, then the home banner config.
 */
final class StoreRefreshTask implements Runnable {
    final StoreManager store;

    StoreRefreshTask(StoreManager storeManager) {super();  this.store=storeManager;
    }
    @Override
    public final void run() {
        new StoreUpdateTask(this.store).run();
        StoreManager.updateNewStickerConfig(this.store);
    }
}
