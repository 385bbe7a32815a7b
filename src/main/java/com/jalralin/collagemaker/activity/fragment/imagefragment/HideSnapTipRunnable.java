/*
 * Hides the snap panel's tip view when run.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

final class HideSnapTipRunnable implements Runnable {
    final TextSnapPanel snapPanel;

    HideSnapTipRunnable(TextSnapPanel textSnapPanel) {
        this.snapPanel = textSnapPanel;
    }

    @Override
    public final void run() {
        // It does nothing if the tip view is null, or the activity is null or finishing.
        if (this.snapPanel.snapTipView != null && this.snapPanel.activity != null && !this.snapPanel.activity.isFinishing()) {
            this.snapPanel.snapTipView.setVisibility(View.GONE);
        }
    }
}
