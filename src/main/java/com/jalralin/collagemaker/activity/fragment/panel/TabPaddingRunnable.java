/*
 * Runnable that calls ViewUtils.adjustTabLayout on a tab layout with 14 dp and 60 dp, both
 * converted to pixels. Its body matches TabPaddingDelayRunnable exactly.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.support.design.widget.TabLayout;

import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

final class TabPaddingRunnable implements Runnable {
    final BackgroundPanel panel;
    final TabLayout tabLayout;

    TabPaddingRunnable(BackgroundPanel backgroundPanel, TabLayout tabLayout) {
        this.panel = backgroundPanel;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void run() {
        // The panel's context is read when run is called, not at construction.
        ViewUtils.adjustTabLayout(this.tabLayout, DimenUtils.dpToPx(this.panel.context, 14.0f), DimenUtils.dpToPx(this.panel.context, 60.0f));
    }
}
