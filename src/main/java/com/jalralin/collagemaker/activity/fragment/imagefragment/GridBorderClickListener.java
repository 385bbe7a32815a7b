/*
 * Forwards a debounced click on the grid border button to ImageCollageFragment.onClickView;
 * ImageCollageFragmentUnbinder creates it, passing itself and the fragment.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GridBorderClickListener extends DebouncingOnClickListener {
    final ImageCollageFragmentUnbinder binder;
    final ImageCollageFragment fragment;

    GridBorderClickListener(ImageCollageFragmentUnbinder imageCollageFragmentUnbinder, ImageCollageFragment imageCollageFragment) {
        this.binder = imageCollageFragmentUnbinder;
        this.fragment = imageCollageFragment;
    }

    @Override
    public final void doClick(View view) {
        // All three grid buttons share onClickView, so the view passed through is what tells them
        // apart.
        this.fragment.onClickView(view);
    }
}
