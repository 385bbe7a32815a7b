/*
 * Shows the seasonal sticker set in a three-column grid. The list is loaded from StickerHandler
 * when the fragment is attached, an image downloader for the seasonal sticker folder is obtained
 * on each resume, and StickerHandler is released when the view is destroyed. Taps reported by the
 * adapter go to downloadSticker with the model at the tapped position.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.jalralin.collagemaker.activity.adapter.HotStickerAdapter;
import com.jalralin.collagemaker.activity.adapter.StickerAdapter;
import com.jalralin.collagemaker.activity.widget.HeaderGridView;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

public final class HotStickerFragment extends BaseStickerFragment
        implements StickerAdapter.OnStickerClickListener {

  private List<BaseStickerModel> stickers;

  @Override
  public final void onAttach(final Activity activity) {
    super.onAttach(activity);
    // Loading at attach time makes the list available before onViewCreated builds the adapter.
    // getStickerModel assumes it is not null.
    stickers = StickerHandler.getSeasonalStickers("seasonal");
  }

  @Override
  protected final int getLayoutId() {
      return R.layout.fragment_emoji_sticker_layout;
  }

  @Override
  public final void onViewCreated(final View view, final Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      gridView = (HeaderGridView) view.findViewById(R.id.sticker_gridView);
      gridView.setNumColumns(3);
      // The transparent selector hides the grid's default press highlight.
      gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

      HotStickerAdapter adapter = new HotStickerAdapter(context, stickers);
      adapter.setOnStickerClickListener(this);
      gridView.setAdapter(adapter);
      // Clicks arrive by two routes: the adapter's sticker listener and the grid's own item
      // listener.
      gridView.setOnItemClickListener(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The downloader is obtained again on every resume, for the folder named "seasonal".
    imageDownloader = StickerHandler
        .getImageDownloader(AppUpdater.getStickerDir(context, "seasonal"));
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // StickerHandler is released only if a downloader was obtained, and clearing the field keeps a
    // second call from releasing it again.
    if (null != imageDownloader) {
      StickerHandler.release();
      imageDownloader = null;
    }
  }

  @Override
  protected final String getStickerType() {
      return "HotSticker";
  }

  @Override
  protected final BaseStickerModel getStickerModel(final int position) {
      // An index outside the list returns null.
      return position >= 0 && position < stickers.size() ? stickers.get(position): null;
  }

  @Override
  protected final String getTAG() {
      return "HotStickerPanel";
  }

  @Override
  public final void onStickerClick(final View view, final int position) {
    // The model is looked up again by position, so it is null when the position is out of range.
    downloadSticker(view, position, getStickerModel(position));
  }
}
