/*
 * Handles taps on FreeBackgroundFragment's photo thumbnail strip. Position 0 starts picking a
 * custom image. Any other position refreshes the thumbnail adapter's selection and then applies
 * either the custom image or a free item.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class FreeBackgroundPhotoClickListener extends ItemClickAdapter {
    final FreeBackgroundFragment fragment;

    FreeBackgroundPhotoClickListener(FreeBackgroundFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            fragment.pickCustomImage();
            return;
        }
        fragment.thumbnailAdapter.update(fragment.bitmaps, position, fragment.customImageUri);
        // with a custom image, it takes position 1 and shifts the free items by one
        if (fragment.customImageUri == null) {
            // Example: without a custom image, position 3 selects freeItems.get(2). With one,
            // position 3 selects freeItems.get(1), and position 1 reapplies the custom image.
            fragment.selectThumbnailItem(fragment.freeItems.get(position - 1));
        } else if (position == 1) {
            fragment.applyCustomBackground(fragment.customImageUri);
        } else {
            fragment.selectThumbnailItem(fragment.freeItems.get(position - 2));
        }
    }
}
