/*
 * Handles taps in FreeBackgroundFragment's background item lists, choosing the action by the
 * fragment's bgMode. Mode 1 parses the tapped item's color string and sends it to the presenter.
 * Mode 8 passes the gradient position, and mode 16 passes the image Uri taken from the item view's
 * tag. Each of these also moves the matching adapter's selection to the tapped position.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.mvp.presenter.FreeBackgroundPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class FreeBackgroundItemClickListener extends ItemClickAdapter {
    final FreeBackgroundFragment fragment;

    FreeBackgroundItemClickListener(FreeBackgroundFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Any other bgMode value leaves the tap unhandled.
        switch (fragment.bgMode) {
            // solid colors
            case 1: {
                ColorAdapter.ColorItemHolder colorItemHolder = (ColorAdapter.ColorItemHolder) holder;
                // A missing holder or item ends the tap before parsing, so the presenter and the
                // selection stay unchanged.
                if (colorItemHolder == null || colorItemHolder.getItem() == null) {
                    return;
                }
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // such as "#12", while "#FF0000" gives opaque red.
                int color = Color.parseColor(colorItemHolder.getItem().getColor());
                ((FreeBackgroundPresenter) fragment.presenter).setColor(color);
                fragment.colorAdapter.setSelectedPosition(position);
                break;
            }
            // "G1" backgrounds
            case 8:
                fragment.patternAdapter.setSelectedPosition(position);
                ((FreeBackgroundPresenter) fragment.presenter).setGradientPosition(position);
                break;
            // image backgrounds, the item view is tagged with the image uri
            case 16: {
                fragment.patternAdapter.setSelectedPosition(position);
                Uri uri = (Uri) holder.itemView.getTag();
                ((FreeBackgroundPresenter) fragment.presenter).setBgImage(fragment.bgMode, uri);
                break;
            }
        }
    }
}
