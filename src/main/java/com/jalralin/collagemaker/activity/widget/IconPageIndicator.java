/*
 * Scrolling strip of icons that follows a ViewPager's selected page. setViewPager only stores the
 * pager and adds this view as one of its page-change listeners. onPageSelected moves the pager,
 * marks the matching child of the tab strip as selected, and posts a task that scrolls it into
 * view. The pending scroll task is reposted on attach and cancelled on detach.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.smartapp.photoeditor.collagemaker.R;

public class IconPageIndicator
    extends HorizontalScrollView
    implements
    PageChangeListener {
  private ViewPager viewPager;

  /**
   * Pending scroll-to-icon task, replaced on each selection and reused across attach and detach.
   */
  Runnable scrollRunnable;

  private final TabStrip tabStrip;

  private int selectedIndex;

  private ViewPager.OnPageChangeListener pageListener;

  public IconPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);

    tabStrip = new TabStrip(context, R.attr.vpiIconPageIndicatorStyle);
    // Centered and wrap-content, so a short row of icons sits in the middle instead of against the
    // left edge.
    addView(tabStrip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
  }

  /**
   * Binds the pager that onPageSelected moves, and listens to its page changes.
   */
  public void setViewPager(ViewPager pager) {
    viewPager = pager;
    // Uses addOnPageChangeListener, so the pager's other listeners stay. Binding a pager again
    // adds this listener again without removing the earlier one.
    pager.addOnPageChangeListener(this);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (scrollRunnable != null) {
      post(scrollRunnable);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (scrollRunnable != null) {
      removeCallbacks(scrollRunnable);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (pageListener != null) {
      pageListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (pageListener != null) {
      pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Throws if no pager was bound, since the selection is written back to the pager.
    if (viewPager == null) {
      throw new IllegalStateException("ViewPager has not been bound.");
    }
    selectedIndex = position;
    viewPager.setCurrentItem(position);

    final int tabCount = this.tabStrip.getChildCount();
    // Only the child whose index equals position is selected; a position past the last child
    // clears every selection and schedules no scroll.
    for (int i = 0; i < tabCount; ++i) {
      final View child = this.tabStrip.getChildAt(i);
      final boolean isSelected = (i == position);
      child.setSelected(isSelected);
      if (isSelected) {
        final View tabView = this.tabStrip.getChildAt(position);
        if (scrollRunnable != null) {
          removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new IconTabScrollTask(this, tabView);
        post(scrollRunnable);
      }
    }
    if (pageListener != null) {
      pageListener.onPageSelected(position);
    }
  }
}
