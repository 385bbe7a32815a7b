/*
 * Debounced click listener for the rotate-90 button. It passes the tapped view to
 * ImageRotateFragment.onBtnClick, the handler the zoom and direction buttons also use.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RotateRotate90Listener extends DebouncingOnClickListener {
    final ImageRotateFragmentBinding binding;
    final ImageRotateFragment fragment;

    RotateRotate90Listener(ImageRotateFragmentBinding binding, ImageRotateFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onBtnClick(view);
    }
}
