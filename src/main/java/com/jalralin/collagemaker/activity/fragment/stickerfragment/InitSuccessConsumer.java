/*
 * Main-thread handler for the initialization result. It ignores the emitted value and reads the
 * fragment's fields instead. With models, it fills the grid using the item's column count. Without
 * them, it builds the preview once: it sizes the image from the first preview's aspect ratio,
 * loads it with Glide, shows the unlock layout, wires clicks, sets the button state and registers
 * for purchase preference changes.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.baseutils.geometry.AspectRatio;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.StickerAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.StoreBannerImageTarget;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import io.reactivex.functions.Consumer;

final class InitSuccessConsumer implements Consumer {
  final CloudStickerFragment panel;

  InitSuccessConsumer(CloudStickerFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void accept(Object stickers) {
    // The task also emits when no store item was set or restored; there is nothing to show then.
    if (panel.storeSticker == null) {
      return;
    }
    // The remove-ads button and its spacer show only for type 1 while ads are not removed.
    ViewUtils.setVisible(panel.removeAdsButton,
        panel.storeSticker.type == 1 && !AppPreferences.isRemoveAds(panel.context));
    ViewUtils.setVisible(panel.spaceView, panel.storeSticker.type == 1 && !AppPreferences.isRemoveAds(panel.context));
    if (!panel.stickersEmpty) {
      panel.gridView.setNumColumns(panel.storeSticker.columnCount);
      StickerAdapter adapter = new StickerAdapter(CollageMakerApplication.getAppContext(), panel.stickers);
      panel.gridView.setAdapter(adapter);
      panel.gridView.setOnItemClickListener(panel);
    } else {
      // The fragment must still be attached and the preview not yet visible, so a repeated run
      // neither rebuilds it nor registers the listener twice.
      if (panel.isAdded() && panel.activity != null
          && null != panel.storeSticker && !ViewUtils.isVisible(panel.previewLayout)) {
        panel.previewImage.setOnClickListener(panel);
        ViewUtils.setVisible(panel.previewLayout, true);

        // Uses the first preview entry, so the item's detail needs at least one preview.
        String url = panel.storeSticker.detail.previews.get(0).first;
        AspectRatio aspectRatio = panel.storeSticker.detail.previews.get(0).second;
        int viewWidth = DimenUtils.getScreenWidth(panel.context);
        // The height keeps the preview's aspect ratio at full screen width. For a width of 1080
        // and a ratio of 4 by 3, the height is 1080 * 3 / 4 = 810. Multiplying before the integer
        // division keeps the precision.
        panel.previewImage.getLayoutParams().height = viewWidth * aspectRatio.getHeight() / aspectRatio.getWidth();
        Glide.with(panel)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .placeholder(new ColorDrawable(0xff8b8f98))
            .dontAnimate()
            .into(new StoreBannerImageTarget(panel.previewImage, panel.loadingView, panel.reloadView, url));
        ViewUtils.setVisible(panel.unlockLayout, true);
        panel.downloadButton.setOnClickListener(panel);
        panel.removeAdsButton.setOnClickListener(panel);

        // Runs after the listeners are attached. It then sets the button's id, text and enabled
        // state for the current download or purchase state.
        panel.refreshStoreButton();
        SharedPreferences iabPreferences = AppPreferences.getIabPreferences(panel.getContext());
        iabPreferences.registerOnSharedPreferenceChangeListener(panel);
      }
    }

    Logger.debug("CloudStickerPanel", "initCloudStickerModel finished...");
  }
}
