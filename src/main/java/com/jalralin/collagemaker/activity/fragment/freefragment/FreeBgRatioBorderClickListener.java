/*
 * Forwards a debounced click on the border tab to FreeBgRatioBorderFragment.onClickView(view), the
 * method the background and ratio tabs also reach.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FreeBgRatioBorderClickListener extends DebouncingOnClickListener {
    final FreeBgRatioBorderFragment fragment;

    final FreeBgRatioBorderViewBinding binding;

    FreeBgRatioBorderClickListener(FreeBgRatioBorderViewBinding binding, FreeBgRatioBorderFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onClickView(view);
    }
}
