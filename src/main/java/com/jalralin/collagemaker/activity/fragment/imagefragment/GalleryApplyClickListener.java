/*
 * Debounced click listener that forwards the clicked view to ImageGalleryFragment.onClickBtnApply.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GalleryApplyClickListener extends DebouncingOnClickListener {
    final ImageGalleryFragmentUnbinder binder;
    final ImageGalleryFragment fragment;

    GalleryApplyClickListener(ImageGalleryFragmentUnbinder binder, ImageGalleryFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener calls doClick, then drops further clicks until a reset posted to
     * the main thread runs.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onClickBtnApply(view);
    }
}
