/*
 * Handles clicks on a HorizontalTabPageIndicator's tab views: it moves the indicator's ViewPager
 * to the clicked tab and, when that tab was already current, reports a reselect to the optional
 * listener.
 */
package com.jalralin.collagemaker.activity.widget;

import android.view.View;

// 标签项的点击事件旁听器
final class TabClickListener implements View.OnClickListener {
    final HorizontalTabPageIndicator indicator;

    TabClickListener(HorizontalTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View view) {
        HorizontalTabPageIndicator.TabView tabView = (HorizontalTabPageIndicator.TabView) view;
        // Read before setCurrentItem, because afterwards the pager reports the new index and a
        // reselect could no longer be told apart.
        int current = indicator.viewPager.getCurrentItem();
    	// 已选中的标签下标值
        int index = tabView.getIndex();
        indicator.viewPager.setCurrentItem(index);
        // 再次点击当前标签时通知监听器
        if (current == index && indicator.tabSelectedListener != null) {
            indicator.tabSelectedListener.onTabReselected(index);
        }
    }

}
