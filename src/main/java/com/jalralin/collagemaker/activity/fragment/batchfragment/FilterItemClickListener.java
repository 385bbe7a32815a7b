package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.FilterThumbnailAdapter;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.utils.RecyclerUtils;

/**
 * A tap on the batch filter list chooses that filter for every picture of the batch.
 */
final class FilterItemClickListener implements RecyclerUtils.OnItemClickListener {
  final BatchFilterFragment fragment;

  FilterItemClickListener(BatchFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
    // -1 is a row with no adapter position; the chosen filter tapped again changes nothing.
    if (position == -1 || position == fragment.filterIndex) {
      return;
    }
    FilterThumbnailAdapter adapter = (FilterThumbnailAdapter) recyclerView.getAdapter();
    adapter.setSelectedPosition(position);
    // The filter left behind shows at full strength again.
    adapter.getItem(fragment.filterIndex).getProperty().setAlpha(1.0f);
    try {
      // A copy, so the panel's property can change without changing the list's item.
      fragment.filterProperty = (FilterProperty) adapter.getItem(position).getProperty().clone();
      fragment.filterIndex = position;
      BatchFilterFragment.resetFilterState(fragment);
      BatchFilterFragment.showFilterNameTip(fragment);
      fragment.updateFilter();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
  }
}
