/*
 * Maps a tap on the background thumbnail list to an action. Position 0 opens the gallery picker;
 * other positions move the highlight and then select either the custom image or a blurred graphic
 * item.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class ImageBackgroundThumbnailClickListener extends ItemClickAdapter {
    final ImageBackgroundFragment fragment;

    ImageBackgroundThumbnailClickListener(ImageBackgroundFragment imageBackgroundFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = imageBackgroundFragment;
    }

    @Override
    public final void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            this.fragment.pickImageFromGallery();
            return;
        }
        // The highlight is updated before the branch, so it moves for both the custom image and
        // blurred items.
        this.fragment.thumbnailAdapter.update(this.fragment.thumbnails, position, this.fragment.customBgUri);
        // Without a custom background, position 1 maps to graphicItems[0]. With one, position 1 is
        // the custom image and position 3 maps to graphicItems[1].
        if (this.fragment.customBgUri == null) {
            this.fragment.applyBlurToItem(this.fragment.graphicItems.get(position - 1));
        } else if (position == 1) {
            this.fragment.selectCustomBackground(this.fragment.customBgUri);
        } else {
            this.fragment.applyBlurToItem(this.fragment.graphicItems.get(position - 2));
        }
    }
}
