/*
 * Handles taps in the image background fragment's list, and the fragment's mode decides what a tap
 * means. In mode 1 it picks a parsed color, in mode 8 a pattern by position, and in mode 16 an
 * image Uri. Each branch updates an adapter's selection and hands the choice to the fragment's
 * ImageBackgroundPresenter. Any other mode ignores the tap.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.mvp.image.ImageBackgroundPresenter;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class ImageBackgroundColorClickListener extends ItemClickAdapter {
    final ImageBackgroundFragment fragment;

    ImageBackgroundColorClickListener(ImageBackgroundFragment imageBackgroundFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = imageBackgroundFragment;
    }

    @Override
    public final void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        switch (this.fragment.mode) {
            case 1:
                // The holder is cast to ColorItemHolder, so in mode 1 the list must be showing
                // color items. A null holder or item leaves the presenter and the selection
                // untouched.
                ColorAdapter.ColorItemHolder colorItemHolder = (ColorAdapter.ColorItemHolder) holder;
                if (colorItemHolder != null && colorItemHolder.getItem() != null) {
                    ((ImageBackgroundPresenter) this.fragment.presenter).selectColorBackground(Color.parseColor(colorItemHolder.getItem().getColor()));
                    this.fragment.colorAdapter.setSelectedPosition(position);
                    return;
                }
                return;
            case 8:
                // The pattern selection is moved before the presenter call, and the position
                // itself identifies the pattern.
                this.fragment.patternAdapter.setSelectedPosition(position);
                ((ImageBackgroundPresenter) this.fragment.presenter).selectPatternBackground(position);
                return;
            case 16:
                // Mode 16 also moves the selection on patternAdapter. It reads the Uri from the
                // tapped item view's tag and passes the current mode with it.
                this.fragment.patternAdapter.setSelectedPosition(position);
                ((ImageBackgroundPresenter) this.fragment.presenter).setImageBackground(this.fragment.mode, (Uri) holder.itemView.getTag());
                return;
            default:
                return;
        }
    }
}
