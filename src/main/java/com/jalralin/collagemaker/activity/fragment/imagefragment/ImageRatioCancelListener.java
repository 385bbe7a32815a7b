/*
 * Click listener for the ratio panel's cancel button: each click that gets past the debouncing
 * base hands the tapped view to ImageRatioFragment.onClickBtnCancel.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageRatioCancelListener extends DebouncingOnClickListener {
    final ImageRatioFragmentBinding binding;
    final ImageRatioFragment fragment;

    ImageRatioCancelListener(ImageRatioFragmentBinding binding, ImageRatioFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onClickBtnCancel(view);
    }
}
