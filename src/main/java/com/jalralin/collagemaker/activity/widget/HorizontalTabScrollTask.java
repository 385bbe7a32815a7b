package com.jalralin.collagemaker.activity.widget;

import android.view.View;

/**
 * Scrolls the indicator so that the selected tab sits in its middle, then clears itself as the
 * indicator's pending scroll.
 */
final class HorizontalTabScrollTask implements Runnable {
    final HorizontalTabPageIndicator indicator;
    final View tabView;

    HorizontalTabScrollTask(HorizontalTabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        // e.g. a 100 px tab at 500 px in a 400 px wide indicator scrolls to 500 - 150 = 350.
        indicator.smoothScrollTo(tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2, 0);
        indicator.scrollRunnable = null;
    }
}
