/*
 * Routes a debounced click on the background panel's apply button to BackgroundFragment.onClick;
 * BackgroundFragmentUnbinder creates it, passing itself and the target fragment.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackgroundApplyClickListener extends DebouncingOnClickListener {
    final BackgroundFragmentUnbinder binder;
    final BackgroundFragment fragment;

    BackgroundApplyClickListener(BackgroundFragmentUnbinder backgroundFragmentUnbinder, BackgroundFragment backgroundFragment) {
        this.binder = backgroundFragmentUnbinder;
        this.fragment = backgroundFragment;
    }

    @Override
    public final void doClick(View view) {
        // The view is passed through so onClick can tell apply from cancel, which calls the same
        // handler.
        this.fragment.onClick(view);
    }
}
