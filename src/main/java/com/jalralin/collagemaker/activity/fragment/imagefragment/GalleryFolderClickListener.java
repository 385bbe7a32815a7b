/*
 * Debounced click listener that forwards the clicked view to
 * ImageGalleryFragment.onClickBtnFolder.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GalleryFolderClickListener extends DebouncingOnClickListener {
    final ImageGalleryFragmentUnbinder binder;
    final ImageGalleryFragment fragment;

    GalleryFolderClickListener(ImageGalleryFragmentUnbinder binder, ImageGalleryFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener calls doClick, then blocks more clicks until a reset posted to the
     * main thread has run.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onClickBtnFolder(view);
    }
}
