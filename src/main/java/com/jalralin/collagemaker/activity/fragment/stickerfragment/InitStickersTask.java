/*
 * Background half of CloudStickerFragment's initialization. It restores the store item from the
 * saved bundle when none is set, loads the package's models when allowed, records whether any were
 * loaded, and emits the list once before completing. It writes storeSticker, stickerAvailable,
 * stickers and stickersEmpty on the fragment from the io thread, and InitSuccessConsumer reads
 * them on the main thread.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class InitStickersTask implements ObservableOnSubscribe<List<BaseStickerModel>> {
    final Bundle savedState;
    final CloudStickerFragment panel;

    InitStickersTask(CloudStickerFragment panel, Bundle savedState) {
        this.panel = panel;
        this.savedState = savedState;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<BaseStickerModel>> emitter) {
      Logger.debug("CloudStickerPanel", "initCloudStickerModel start...");
      try {
        // An item already set on the fragment wins over the one in the bundle.
        if (null != savedState && null == panel.storeSticker) {
            String storeStickerBeanJsonString = savedState.getString("storeStickerBean");
            if (!TextUtils.isEmpty(storeStickerBeanJsonString)) {
                Logger.debug("CloudStickerPanel", "restore storeStickerBean from bundle");
                panel.storeSticker = EffectStoreItem
                        .parse(new JSONObject(storeStickerBeanJsonString));
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Logger.debug("CloudStickerPanel",
              "restore storeStickerBean occur exception");
        }

        if (panel.storeSticker != null) {
          panel.stickerAvailable = StoreManager
              .isDownloaded(panel.storeSticker);
          // Models load only when none are held yet, the purchase flag is not set, and the package
          // is downloaded. A rerun therefore keeps models that are already loaded.
          if (panel.stickers.isEmpty() && !AppPreferences.isIabFlagEnabled(CollageMakerApplication.getAppContext(),
                  panel.storeSticker.packageId) && panel.stickerAvailable) {
            panel.stickers = CloudStickerFragment.loadCloudStickers(panel.storeSticker);
          }
          panel.stickersEmpty = panel.stickers.isEmpty();
          // With no models, the fragment follows download events so the preview's button can show
          // progress.
          if (panel.stickersEmpty) {
            StoreManager.getInstance().addDownloadListener(panel);
          }
        }

        // The list is emitted even when no store item exists, so the completion and success
        // callbacks always run.
        emitter.onNext(panel.stickers);
      emitter.onComplete();
    }
}
