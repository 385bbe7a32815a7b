package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.FilterThumbnailAdapter;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.utils.RecyclerUtils;

final class FilterItemSelectListener implements RecyclerUtils.OnItemClickListener {
    final ImageFilterFragment fragment;

    FilterItemSelectListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
        // A position of -1 means no adapter position, and the tap is ignored.
        if (position != -1) {
            FilterThumbnailAdapter adapter = (FilterThumbnailAdapter) recyclerView.getAdapter();
            // Tapping the already selected filter goes to onSelectedFilterClicked. The exception
            // is item 0, which does so only when the adapter allows selecting the original.
            if (position == this.fragment.mFilterIndex) {
                if (position != 0 || adapter.isOriginalSelectable()) {
                    this.fragment.onSelectedFilterClicked();
                    return;
                }
                return;
            }
            adapter.setSelectedPosition(position);
            // This runs before mFilterIndex changes, so it resets the alpha of the previously
            // selected filter to full strength.
            this.fragment.adapter.getItem(this.fragment.mFilterIndex).getProperty().setAlpha(1.0f);
            try {
                // A clone is taken so that later edits to the fragment's property do not change
                // the adapter's item. mFilterIndex is updated only after the clone succeeds.
                this.fragment.mFilterProperty = (FilterProperty) adapter.getItem(position).getProperty().clone();
                this.fragment.mFilterIndex = position;
                ImageFilterFragment.updateFilterSeekBar(this.fragment);
                this.fragment.updateFilter();
                ImageFilterFragment.scrollToSelectedFilter(this.fragment);
                ImageFilterFragment.showFilterTip(this.fragment);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
