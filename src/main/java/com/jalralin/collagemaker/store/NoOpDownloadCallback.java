/*
 * Download callback whose success, progress and failure methods all do nothing. It only keeps the
 * StoreManager reference it was built with.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.utils.download.AsyncLoader;

final class NoOpDownloadCallback implements AsyncLoader.DownloadCallback {
    final StoreManager store;

    NoOpDownloadCallback(StoreManager storeManager) {super();  this.store=storeManager;
    }
    @Override
    public final void onSuccess(Object obj) {
    }

    @Override
    public final void onProgress(int i) {
    }

    @Override
    public final void onFailure(int i, Exception exception) {
    }
}
