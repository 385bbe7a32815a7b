/*
 * Handles the result of the store JSON download. The downloaded file's path arrives in onSuccess,
 * and its UTF-8 text must parse as a JSON object before anything else happens. Only then is the
 * file moved to StoreManager's new sticker file, the time stored under lastUpdateNewStoreTime, and
 * the home banners parsed from the same text. Every return path of onSuccess and onFailure clears
 * the store's newStickerUpdating flag, so the flag is not left set after this download ends.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.baseutils.log.TextFileUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.download.AsyncLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class CloudStoreDownloadCallback implements AsyncLoader.DownloadCallback {
  final StoreManager store;

  CloudStoreDownloadCallback(StoreManager storeManager) {
    this.store = storeManager;
  }

  @Override
  public final void onSuccess(Object obj) {
    if (obj != null) {
      File file = new File((String) obj);
      String json = TextFileUtils.readFile(file, "utf-8");
      if (json != null) {
        // Only accept the download if it is valid JSON
        try {
          // Parsed only to test validity and then discarded; a parse failure leaves the previous
          // new sticker file in place.
          new JSONObject(json);
        } catch (JSONException e) {
          e.printStackTrace();
          this.store.newStickerUpdating.set(false);
          return;
        }
        file.renameTo(StoreManager.getNewStickerFile());
        long currentTimeMillis = System.currentTimeMillis();
        AppPreferences.getPreferences(CollageMakerApplication.getAppContext()).edit()
                .putLong("lastUpdateNewStoreTime", currentTimeMillis).apply();
        StoreManager.parseHomeBanners(this.store, json);
      }
    }
    this.store.newStickerUpdating.set(false);
  }

  @Override
  public final void onProgress(int i) {
  }

  @Override
  public final void onFailure(int i, Exception exception) {
    Logger.log("CloudStoreManager", "downloadFailed responseCode = " + i + ", e = " + exception);
    this.store.newStickerUpdating.set(false);
  }
}
