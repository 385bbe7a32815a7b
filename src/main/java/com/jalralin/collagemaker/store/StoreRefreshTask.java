package com.jalralin.collagemaker.store;

/**
 * Syncs store state first, then checks the app version.
 */
final class StoreRefreshTask implements Runnable {
    final StoreManager store;

    StoreRefreshTask(StoreManager storeManager) {super();  this.store=storeManager;
    }
    @Override
    public final void run() {
        StoreManager.syncStoreState(this.store);
        StoreManager.checkAppVersion(this.store);
    }
}
