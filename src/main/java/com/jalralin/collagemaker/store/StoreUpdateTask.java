/*
 * For stickers, backgrounds and fonts in turn, reloads the local list only when it is empty, then
 * always calls the matching config update. Stickers reload when either stickers or packages is
 * empty. Backgrounds reload when either the visible or the full list is empty. Fonts check only
 * fontPackages.
 */
package com.jalralin.collagemaker.store;

final class StoreUpdateTask implements Runnable {
    final StoreManager store;

    StoreUpdateTask(StoreManager storeManager) {super();  this.store=storeManager;
    }
    @Override
    public final void run() {
        boolean noStickers = this.store.stickers.isEmpty();
        boolean noPackages = this.store.packages.isEmpty();
        if (noStickers || noPackages) {
            this.store.loadStickers();
        }
        StoreManager.updateStickerConfig(this.store);
        if (this.store.visibleBgPackages.isEmpty() 
        || this.store.bgPackages.isEmpty()) {
            StoreManager.loadBgPackages(this.store);
        }
        StoreManager.updateBgConfig(this.store);
        if (this.store.fontPackages.isEmpty()) {
            StoreManager.loadFontPackages(this.store);
        }
        StoreManager.updateFontConfig(this.store);
    }
}
