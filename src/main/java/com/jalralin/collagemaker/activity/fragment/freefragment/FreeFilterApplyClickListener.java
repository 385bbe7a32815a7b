/*
 * Forwards a debounced apply-button click to FreeFilterFragment.onClickBtnApply(view).
 * FreeFilterViewBinding attaches it to btn_apply.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FreeFilterApplyClickListener extends DebouncingOnClickListener {
    final FreeFilterFragment fragment;

    final FreeFilterViewBinding binding;

    FreeFilterApplyClickListener(FreeFilterViewBinding binding, FreeFilterFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onClickBtnApply(view);
    }
}
