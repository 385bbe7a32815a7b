/*
 * Selects a filter when a thumbnail in the filter list is tapped. A new position moves the adapter
 * selection, resets the old filter's alpha to 1 and takes a clone of the tapped filter's property
 * as the fragment's current filter. The fragment then updates its tip, parameters and preview.
 * Tapping the filter that is already selected hides the filter panel instead. Taps at position -1
 * are ignored, as are taps while an ImageFreeActivity host reports its interaction as locked.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.FilterThumbnailAdapter;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.utils.RecyclerUtils;

final class FreeFilterItemClickListener implements RecyclerUtils.OnItemClickListener {

    final FreeFilterFragment fragment;

    FreeFilterItemClickListener(FreeFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
        if (position != -1) {
            // Hosts other than ImageFreeActivity have no lock check, so their taps always pass.
            if (!(fragment.activity instanceof ImageFreeActivity) || !((ImageFreeActivity) fragment.activity).isInteractionLocked()) {
                FilterThumbnailAdapter adapter = (FilterThumbnailAdapter) recyclerView.getAdapter();
                // Re-tapping the selected filter hides the panel. The exception is position 0 when
                // the adapter reports the original as not selectable, where the tap does nothing.
                if (position == fragment.selectedIndex) {
                    if (position != 0 || adapter.isOriginalSelectable()) {
                        fragment.hideFilterPanel();
                        return;
                    }
                    return;
                }
                adapter.setSelectedPosition(position);
                // the previously selected filter goes back to full intensity
                fragment.filterAdapter.getItem(fragment.selectedIndex).getProperty().setAlpha(1.0f);
                try {
                    // If clone() throws, selectedIndex and the fragment's filter stay as they
                    // were, although the selection move and alpha reset above have already
                    // happened.
                    fragment.filterProperty = (FilterProperty) adapter.getItem(position).getProperty().clone();
                    // The index is set before the updates below, which run in this order: tip,
                    // parameters, change notice, preview refresh.
                    fragment.selectedIndex = position;
                    fragment.showFilterNameTip();
                    fragment.updateFilterParams();
                    fragment.notifyFilterChanged();
                    fragment.refreshEffectView();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
