package com.jalralin.collagemaker.activity.widget;

import android.view.View;

// 标签项的点击事件旁听器
final class TabClickListener implements View.OnClickListener {
    final HorizontalTabPageIndicator indicator;

    TabClickListener(HorizontalTabPageIndicator paramHorizontalTabPageIndicator) {
        indicator = paramHorizontalTabPageIndicator;
    }

    @Override
    public final void onClick(View paramView) {
        // Only TabView clicks are expected here; any other view throws ClassCastException.
        HorizontalTabPageIndicator.TabView tabView = (HorizontalTabPageIndicator.TabView) paramView;
        // Read before setCurrentItem changes it, or a reselect could not be told apart from a
        // switch.
        int j = indicator.viewPager.getCurrentItem();
    	// 已选中的标签下标值
        int i = tabView.getIndex();
        indicator.viewPager.setCurrentItem(i);
        // 再次点击当前标签时通知监听器
        if (j == i && indicator.tabSelectedListener != null) {
            indicator.tabSelectedListener.onTabReselected(i);
        }
    }

}
