/*
 * Forwards a debounced cancel-button click to FreeBgListFragment.onClick(view), the same method
 * the apply button reaches, so the passed view is what differs.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FreeBgListCancelClickListener extends DebouncingOnClickListener {
    final FreeBgListFragment fragment;

    final FreeBgListViewBinding binding;

    FreeBgListCancelClickListener(FreeBgListViewBinding binding, FreeBgListFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onClick(view);
    }
}
