/*
 * Panel listing recently used stickers in a four-column grid and hiding itself when its cancel
 * button is tapped. At inflation the adapter is built from StickerHandler's recent-sticker list.
 * Afterwards refreshStickers tells that adapter to rebind the grid. getStickerGrid gives callers
 * the grid view, so they can attach item handling from outside this class.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.StickerAdapter;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

public class HistoryStickerView
    extends LinearLayout
    implements View.OnClickListener {
  private ImageButton cancelButton;
  private HeaderGridView stickerGrid;

  private StickerAdapter stickerAdapter;

  public HistoryStickerView(Context context) {
    super(context);
    initViews(context);
  }

  public HistoryStickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public HistoryStickerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.fragment_history_sticker_layout, this);
    cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
    stickerGrid = (HeaderGridView) findViewById(R.id.sticker_gridView);
    cancelButton.setOnClickListener(this);

    // Fixed at four columns whatever the screen width.
    stickerGrid.setNumColumns(4);

    // The adapter gets the recent list as it stands at construction.
    stickerAdapter = new StickerAdapter(context, StickerHandler.getRecentStickerModels());
    stickerGrid.setAdapter(stickerAdapter);

    DimenUtils.styleTextView((TextView) findViewById(R.id.history_tv), context);
  }

  public final HeaderGridView getStickerGrid() {
    return stickerGrid;
  }

  /**
   * Only notifies the adapter, which rebinds the grid from the data it already holds. The null
   * check covers a call made before initViews has created the adapter.
   */
  public final void refreshStickers() {
    StickerHandler.getRecentStickerModels();
    if (stickerAdapter != null) {
      stickerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    // Cancel closes the panel by hiding this view itself; the view is not removed, so it can be
    // shown again with the same adapter.
    if (v.getId() == R.id.btn_cancel) {
      Logger.log("TesterLog-Sticker", "点击退出历史使用贴纸界面");
      ViewUtils.setVisible(this, false);
    }
  }
}
