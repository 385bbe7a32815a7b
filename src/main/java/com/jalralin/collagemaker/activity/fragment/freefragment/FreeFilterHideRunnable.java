/*
 * Hides the fragment's filter tip view when run.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

final class FreeFilterHideRunnable implements Runnable {
    final FreeFilterFragment fragment;

    FreeFilterHideRunnable(FreeFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Skipped when the tip view is null, the activity is null or the activity is finishing, so
        // a run after the screen ends does nothing.
        if (fragment.filterTipView != null && fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.filterTipView.setVisibility(View.GONE);
        }
    }
}
