/*
 * Handles the end of a background-list download. On success, obj is the downloaded file's path:
 * the file is renamed to StoreManager.getBgFile(), the time is saved under "lastUpdateBgTime", and
 * the background packages are reloaded. Any exception is logged and printed. On failure, message
 * 32 is sent to the store's handler.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.download.AsyncLoader;

import java.io.File;

final class BgDownloadCallback implements AsyncLoader.DownloadCallback {
    final StoreManager store;

    BgDownloadCallback(StoreManager storeManager) {  this.store=storeManager;
    }
    @Override
    public final void onSuccess(Object obj) {
        String file = (String) obj;
        if (file != null) {
            try {
                new File(file).renameTo(StoreManager.getBgFile());
                Context context = CollageMakerApplication.getContext();
                long currentTimeMillis = System.currentTimeMillis();
                AppPreferences.getPreferences(context).edit().putLong("lastUpdateBgTime", currentTimeMillis).apply();
                StoreManager.loadBgPackages(this.store);
            } catch (Exception e) {
                com.report.crash.CrashReporter.logException(e);
                e.printStackTrace();
            }
        }
        // Cleared on every exit path, including a null path or a caught exception.
        this.store.bgUpdating.set(false);
    }

    @Override
    public final void onProgress(int i) {
    }

    @Override
    public final void onFailure(int i, Exception exception) {
        this.store.bgUpdating.set(false);
        this.store.handler.sendEmptyMessage(32);
    }
}
