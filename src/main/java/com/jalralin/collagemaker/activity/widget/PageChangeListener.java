package com.jalralin.collagemaker.activity.widget;

import android.support.v4.view.ViewPager;

/**
 * 标签的内容页监听器接口
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
