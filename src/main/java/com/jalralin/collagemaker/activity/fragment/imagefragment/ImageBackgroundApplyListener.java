/*
 * Forwards a debounced click on the image background apply button to
 * ImageBackgroundFragment.onClick; ImageBackgroundFragmentUnbinder creates it with itself and the
 * fragment.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageBackgroundApplyListener extends DebouncingOnClickListener {
    final ImageBackgroundFragmentUnbinder binder;
    final ImageBackgroundFragment fragment;

    ImageBackgroundApplyListener(ImageBackgroundFragmentUnbinder imageBackgroundFragmentUnbinder, ImageBackgroundFragment imageBackgroundFragment) {
        this.binder = imageBackgroundFragmentUnbinder;
        this.fragment = imageBackgroundFragment;
    }

    @Override
    public final void doClick(View view) {
        // The view is passed on so onClick can tell apply from cancel, which shares the handler.
        this.fragment.onClick(view);
    }
}
