/*
 * Debounced click listener that forwards the clicked view to
 * ImageGalleryFragment.onClickBtnCancel.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GalleryCancelClickListener extends DebouncingOnClickListener {
    final ImageGalleryFragmentUnbinder binder;
    final ImageGalleryFragment fragment;

    GalleryCancelClickListener(ImageGalleryFragmentUnbinder binder, ImageGalleryFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener runs doClick once, then ignores clicks until its reset, posted to
     * the main thread, runs.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onClickBtnCancel(view);
    }
}
