/*
 * Runnable that hides ImageFilterFragment's tip view by setting it to GONE.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

final class HideFilterTipRunnable implements Runnable {
    final ImageFilterFragment fragment;

    HideFilterTipRunnable(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The hide is skipped when the tip view or activity is null or the activity is finishing.
        if (this.fragment.tipView != null && this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            this.fragment.tipView.setVisibility(View.GONE);
        }
    }
}
