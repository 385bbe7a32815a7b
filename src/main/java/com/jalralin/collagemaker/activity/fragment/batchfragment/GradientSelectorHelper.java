package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.mvp.presenter.ImageGradientPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

/**
 * Fills the gradient list of the batch gradient panel, with the gradient in use selected, and
 * applies a tapped gradient to every picture of the batch.
 */
final class GradientSelectorHelper extends ItemClickAdapter {
  final BatchGradientFragment fragment;
  private final PatternAdapter adapter;

  GradientSelectorHelper(BatchGradientFragment fragment, RecyclerView recyclerView, int selectedPosition) {
    super(recyclerView);
    this.fragment = fragment;
    adapter = new PatternAdapter(fragment.context, "G1", null, null);
    adapter.setSelectedPosition(selectedPosition);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
    adapter.setSelectedPosition(position);
    ((ImageGradientPresenter) fragment.presenter).applyGradientModel(position);
  }
}
