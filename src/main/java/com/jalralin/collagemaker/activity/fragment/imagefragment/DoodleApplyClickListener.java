/*
 * Debounced click listener that forwards the clicked view to ImageDoodleFragment.onViewClick.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DoodleApplyClickListener extends DebouncingOnClickListener {
    final ImageDoodleFragmentUnbinder binder;
    final ImageDoodleFragment fragment;

    DoodleApplyClickListener(ImageDoodleFragmentUnbinder binder, ImageDoodleFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener runs doClick once, then ignores clicks until a reset posted to the
     * main thread has run.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onViewClick(view);
    }
}
