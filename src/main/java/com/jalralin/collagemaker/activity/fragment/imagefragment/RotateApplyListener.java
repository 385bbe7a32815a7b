/*
 * Passes each click that gets through the debounce to the fragment's onClickBtnApply, with the
 * clicked view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RotateApplyListener extends DebouncingOnClickListener {
    final ImageRotateFragmentBinding binding;
    final ImageRotateFragment fragment;

    RotateApplyListener(ImageRotateFragmentBinding binding, ImageRotateFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Called only from DebouncingOnClickListener's onClick, which drops a click that comes too
     * soon after another one.
     */
    @Override
    public final void doClick(View view) {
        fragment.onClickBtnApply(view);
    }
}
