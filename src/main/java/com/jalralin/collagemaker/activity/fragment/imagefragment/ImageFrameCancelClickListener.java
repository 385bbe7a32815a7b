/*
 * Debounced click listener that passes the clicked cancel view to ImageFrameFragment.onBtnClick.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageFrameCancelClickListener extends DebouncingOnClickListener {
    final ImageFrameFragmentUnbinder binder;
    final ImageFrameFragment fragment;

    ImageFrameCancelClickListener(ImageFrameFragmentUnbinder binder, ImageFrameFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener runs doClick, then blocks clicks until its reset, posted to the
     * main thread, runs.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onBtnClick(view);
    }
}
