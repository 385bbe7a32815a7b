/*
 * Click listener for the ratio panel's apply button: each click that gets past the debouncing base
 * hands the tapped view to ImageRatioFragment.onClickBtnApply.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageRatioApplyListener extends DebouncingOnClickListener {
    final ImageRatioFragmentBinding binding;
    final ImageRatioFragment fragment;

    ImageRatioApplyListener(ImageRatioFragmentBinding binding, ImageRatioFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onClickBtnApply(view);
    }
}
