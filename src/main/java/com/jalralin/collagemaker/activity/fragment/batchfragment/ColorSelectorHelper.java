/*
 * Turns a tap on a row of the batch background swatch list into a presenter call, chosen by the
 * fragment's bgMode at that moment. The presenter, adapters and mode are read from the fragment on
 * every tap, so this helper keeps no state but the fragment.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.mvp.presenter.BatchBackgroundPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

/**
 * Taps on the swatch list of the batch background panel, by its mode: 1 a colour, 8 a gradient
 * (by position), 16 a pattern (the row's Uri).
 */
final class ColorSelectorHelper extends ItemClickAdapter {
  final BatchBackgroundFragment fragment;

  ColorSelectorHelper(BatchBackgroundFragment fragment, RecyclerView recyclerView) {
    super(recyclerView);
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
    BatchBackgroundPresenter presenter = (BatchBackgroundPresenter) fragment.presenter;
    // A mode other than 1, 8 or 16 ignores the tap and moves no selection mark.
    switch (fragment.bgMode) {
      case 1: {
        ColorAdapter.ColorItemHolder colorItemHolder = (ColorAdapter.ColorItemHolder) holder;
        // A colour row with no item is dropped before anything changes, so the selection mark
        // stays where it was.
        if (colorItemHolder.getItem() == null) {
          return;
        }
        presenter.applyBackgroundColor(1, Color.parseColor(colorItemHolder.getItem().getColor()));
        fragment.colorAdapter.setSelectedPosition(position);
        break;
      }
      case 8:
        fragment.patternAdapter.setSelectedPosition(position);
        presenter.applyBackgroundModel(position);
        break;
      case 16:
        fragment.patternAdapter.setSelectedPosition(position);
        // The pattern is read from the row view's tag as a Uri; a tag of any other type throws
        // ClassCastException here.
        presenter.applyBackgroundPhoto(16, (Uri) holder.itemView.getTag());
        break;
      default:
        break;
    }
  }
}
