/*
 * Debounced click listener that forwards the clicked view to ImageFilterFragment.onClickBtnApply.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageFilterApplyClickListener extends DebouncingOnClickListener {
    final ImageFilterFragmentUnbinder binder;
    final ImageFilterFragment fragment;

    ImageFilterApplyClickListener(ImageFilterFragmentUnbinder binder, ImageFilterFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    /**
     * DebouncingOnClickListener calls doClick, then drops clicks until its reset, posted to the
     * main thread, runs.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onClickBtnApply(view);
    }
}
