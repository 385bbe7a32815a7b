/*
 * Handles taps on the doodle color list. It parses the tapped holder's color string, applies it as
 * the doodle color and marks that position selected in colorAdapter.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class DoodleColorClickListener extends ItemClickAdapter {
    final ImageDoodleFragment fragment;

    DoodleColorClickListener(ImageDoodleFragment imageDoodleFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = imageDoodleFragment;
    }

    @Override
    public final void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        ColorAdapter.ColorItemHolder colorItemHolder = (ColorAdapter.ColorItemHolder) holder;
        // A null holder or item skips the update, leaving both color and selection unchanged.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (colorItemHolder != null && colorItemHolder.getItem() != null) {
            this.fragment.setDoodleColor(Color.parseColor(colorItemHolder.getItem().getColor()));
            this.fragment.colorAdapter.setSelectedPosition(position);
        }
    }
}
