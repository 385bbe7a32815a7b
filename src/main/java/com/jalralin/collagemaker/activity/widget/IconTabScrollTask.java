package com.jalralin.collagemaker.activity.widget;

import android.view.View;

/**
 * Scrolls the icon indicator so that the selected icon sits in its middle, then clears itself as
 * the indicator's pending scroll.
 */
final class IconTabScrollTask implements Runnable {
    final IconPageIndicator indicator;
    final View tabView;

    IconTabScrollTask(IconPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        indicator.smoothScrollTo(tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2, 0);
        indicator.scrollRunnable = null;
    }
}
