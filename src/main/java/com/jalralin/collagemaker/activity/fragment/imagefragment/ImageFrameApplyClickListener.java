/*
 * Debounced click listener that passes the clicked apply view to ImageFrameFragment.onBtnClick.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageFrameApplyClickListener extends DebouncingOnClickListener {
    final ImageFrameFragmentUnbinder binder;
    final ImageFrameFragment fragment;

    ImageFrameApplyClickListener(ImageFrameFragmentUnbinder binder, ImageFrameFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener calls doClick, then ignores clicks until a reset posted to the
     * main thread runs.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onBtnClick(view);
    }
}
