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
            if (position == this.fragment.selectedIndex) {
                if (position != 0 || adapter.isOriginalSelectable()) {
                    this.fragment.onSelectedFilterClicked();
                    return;
                }
                return;
            }
            adapter.setSelectedPosition(position);
            // This runs before selectedIndex changes, so it resets the alpha of the previously
            // selected filter to full strength.
            this.fragment.adapter.getItem(this.fragment.selectedIndex).getProperty().setAlpha(1.0f);
            try {
                // A clone is taken so that later edits to the fragment's property do not change
                // the adapter's item. selectedIndex is updated only after the clone succeeds.
                this.fragment.filterProperty = (FilterProperty) adapter.getItem(position).getProperty().clone();
                this.fragment.selectedIndex = position;
                ImageFilterFragment.updateFilterSeekBar(this.fragment);
                this.fragment.applyFilter();
                ImageFilterFragment.scrollToSelectedFilter(this.fragment);
                this.fragment.updateFilterTip();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
