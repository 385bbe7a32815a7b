package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The store's tab row: one tab per page of the pager it is bound to, titled by the pager's adapter.
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the tabs from the pager's adapter and keeps the selected tab and page in step.
     */
    public final void bindViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
