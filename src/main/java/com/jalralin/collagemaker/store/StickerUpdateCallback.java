/*
 * Receives the result of the sticker list download. On success it moves the downloaded file to
 * StoreManager's sticker file, stores "lastUpdateStoreTime" only when the move works, and reloads
 * the stickers. On failure it posts message 32 to the manager's handler. Both paths clear
 * storeManager.stickerUpdating.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.download.AsyncLoader;

import java.io.File;

final class StickerUpdateCallback implements AsyncLoader.DownloadCallback {
    final StoreManager storeManager;

    StickerUpdateCallback(StoreManager storeManager) {
        this.storeManager = storeManager;
    }

    @Override
    public final void onSuccess(Object result) {
        String path = (String) result;
        // A null path skips the move and the reload, but the flag is still cleared below.
        if (path != null) {
            try {
                File downloaded = new File(path);
                File dest = StoreManager.getStickerFile();
                // The update time is recorded only after a move, so a failed one is tried again.
                if (downloaded.renameTo(dest)) {
                    long value = System.currentTimeMillis();
                    Context context = CollageMakerApplication.getAppContext();
                    AppPreferences.getPreferences(context).edit().
                            putLong("lastUpdateStoreTime", value).apply();
                }
                // The reload runs whether or not the rename succeeded.
                storeManager.loadStickers();
            } catch (Exception e) {
                com.report.crash.CrashReporter.logException(e);
                e.printStackTrace();
            }
        }
        storeManager.stickerUpdating.set(false);
    }

    @Override
    public final void onProgress(int progress) {}

    @Override
    public final void onFailure(int status, Exception exception) {
        storeManager.stickerUpdating.set(false);
        storeManager.handler.sendEmptyMessage(32);
    }
}
