/*
 * Horizontally scrolling row of icon tabs that follows a ViewPager. setViewPager registers this
 * view as the pager's page-change listener and builds one TabView per page through populateTabs.
 * Any page selection then goes through selectTab, which marks the matching tab and posts a task
 * that scrolls it into view. onMeasure computes a per-tab width cap that the inner TabView reads
 * while measuring. Tab icons come from a resource id or a URL when the adapter implements
 * PageTabProvider.
 */
package com.jalralin.collagemaker.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smartapp.photoeditor.collagemaker.R;

public class HorizontalTabPageIndicator
    extends HorizontalScrollView
    implements
    PageChangeListener {
  /**
   * Bound pager; selectTab throws until setViewPager has set it.
   */
  ViewPager viewPager;
  /**
   * Latest pending scroll-to-tab task. It is kept so it can be cancelled on detach or replaced by
   * a newer selection, and reposted on attach.
   */
  Runnable scrollRunnable;
  TabSelectedListener tabSelectedListener;
  private final TabStrip tabStrip;

  private int selectedIndex;

  /**
   * Upper bound for one tab's width in pixels; -1 means no cap. Set in onMeasure and read by
   * TabView.onMeasure.
   */
  private int maxTabWidth;

  private ViewPager.OnPageChangeListener pageListener;

  /**
   * One shared listener for every tab; each TabView keeps its own index for telling tabs apart.
   */
  private final OnClickListener tabClickListener = new TabClickListener(this);

  public HorizontalTabPageIndicator(Context context) {
    this(context, null);
  }

  public HorizontalTabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);

    tabStrip = new TabStrip(context, R.attr.vpiHorizontalTabPageIndicatorStyle);
    addView(tabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public final void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
    this.tabSelectedListener = tabSelectedListener;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final boolean fillParent = widthMode == MeasureSpec.EXACTLY;
    // With an exact width the strip is stretched to fill the viewport, so few tabs still span the
    // whole width.
    setFillViewport(fillParent);

    final int childCount = tabStrip.getChildCount();
    // Tabs are capped only when there are at least two and the width is bounded: 40% of the width
    // for three or more (1000px gives 400px), half for exactly two (500px). Otherwise the cap is
    // turned off.
    if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
      if (childCount > 2) {
        maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4F);
      } else {
        maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
      }
    } else {
      maxTabWidth = -1;
    }

    // The width is read before and after measuring to find out whether it changed.
    final int oldWidth = getMeasuredWidth();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int newWidth = getMeasuredWidth();

    if (fillParent && oldWidth != newWidth) {
      // Width changed, so select the current tab again to scroll it into view
      selectTab(selectedIndex);
    }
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

  public final void setViewPager(ViewPager viewPager) {
    // Rebinding the same pager does nothing. A different pager first detaches this listener from
    // the old one, and the new pager must already have an adapter because populateTabs reads it.
    if (this.viewPager != viewPager) {
      if (null != this.viewPager) {
        this.viewPager.setOnPageChangeListener(null);
      }

      if (viewPager.getAdapter() == null) {
        throw new IllegalStateException(
            "ViewPager does not have adapter instance.");
      }

      this.viewPager = viewPager;
      viewPager.setOnPageChangeListener(this);
      populateTabs();
    }
  }

  /**
   * Marks only the tab at index as selected and posts a new scroll task, cancelling one still
   * pending. It also moves the pager, so calling it from onPageSelected repeats the pager's
   * current item.
   */
  public final void selectTab(int index) {
    if (this.viewPager == null) {
      throw new IllegalStateException("ViewPager has not been bound.");
    }
    selectedIndex = index;
    viewPager.setCurrentItem(index);

    final int tabCount = tabStrip.getChildCount();
    for (int i = 0; i < tabCount; i++) {
      View child = tabStrip.getChildAt(i);
      final boolean isSelected = (i == index);
      child.setSelected(isSelected);
      if (isSelected) {
        final View tabView = tabStrip.getChildAt(index);
        if (scrollRunnable != null) {
          removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new HorizontalTabScrollTask(this, tabView);
        post(scrollRunnable);
      }
    }
  }

  /**
   * Rebuilds all tabs from the adapter, so call it again after the page count changes. A resource
   * icon wins over a URL, which is asked for only when the resource id is 0.
   */
  public final void populateTabs() {
    tabStrip.removeAllViews();
    PagerAdapter adapter = viewPager.getAdapter();
    PageTabProvider pageTabProvider = adapter instanceof PageTabProvider
        ? (PageTabProvider) adapter
        : null;

    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      adapter.getPageTitle(i);
      int resId = 0;
      boolean showNewMark = false;
      String iconUrl = null;
      if (null != pageTabProvider) {
        resId = pageTabProvider.getIconResId(i);
        showNewMark = pageTabProvider.hasNewMark(i);
        iconUrl =
            resId != 0 ? null : pageTabProvider.getIconUrl(i);
      }

      TabView tabView = new TabView(getContext());
      tabView.index = i;

      tabView.setFocusable(true);
      tabView.setOnClickListener(tabClickListener);
      tabView.setIcon(resId, iconUrl);
      tabView.setNewMarkVisibility(showNewMark ? VISIBLE : GONE);
      tabView.centerContent();

      tabStrip.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    // Keeps the selection in range after pages are removed; with zero pages it becomes -1 and no
    // tab is marked selected.
    if (selectedIndex >= count) {
      selectedIndex = count - 1;
    }
    selectTab(selectedIndex);
    requestLayout();
  }

  /**
   * Inner, not static, so its onMeasure can read the indicator's maxTabWidth.
   */
  final class TabView
      extends FrameLayout {
    private int index;
    private ImageView iconView;
    private ImageView newMarkView;
    private FrameLayout contentLayout;

    public TabView(Context context) {
      super(context, null, R.attr.vpiHorizontalTabPageIndicatorStyle);
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(R.layout.horizontal_tab_indicator_layout, this);

      this.iconView = (ImageView) findViewById(R.id.tab_icon);
      this.newMarkView = (ImageView) findViewById(R.id.new_mark);
      this.contentLayout = (FrameLayout) findViewById(R.id.tab_layout);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Measures once naturally, then again with an exact width if the result is over the cap. So
      // tabs narrower than the cap keep their own width.
      if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY),
            heightMeasureSpec);
      }
    }

    public final int getIndex() {
      return index;
    }

    public final void setIcon(int resId, String iconUrl) {
      // Skips the load when there is no icon view or context, or when the hosting activity is
      // finishing, so Glide never starts a request for a closing screen.
      if (iconView == null || getContext() == null) {
        return;
      }
      if (getContext() instanceof Activity) {
        if (((Activity) getContext()).isFinishing()) {
          return;
        }
      }
      if (resId != 0) {
        // Disk caching is turned off for both sources and the animation is dropped, so the icon
        // appears at once.
        Glide.with(getContext())
                .load(Integer.valueOf(resId))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(iconView);
      } else if (iconUrl != null) {
        Glide.with(getContext())
                .load(iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .dontAnimate()
                .into(iconView);
      } else {
        // With neither source the old image is cleared, so a reused tab never shows a stale icon.
        iconView.setImageBitmap(null);
      }
    }

    public final void setNewMarkVisibility(int v) {
      if (newMarkView != null) {
        newMarkView.setVisibility(v);
      }
    }

    /**
     * Centers the icon block inside the tab, whatever gravity the layout file gives it.
     */
    public final void centerContent() {
      LayoutParams layoutParams =
          (LayoutParams) this.contentLayout.getLayoutParams();
      layoutParams.gravity = Gravity.CENTER;
      contentLayout.setLayoutParams(layoutParams);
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
    // A page change from swiping moves the tab selection too; then the event goes on to
    // pageListener if one is set.
    selectTab(position);
    if (pageListener != null) {
      pageListener.onPageSelected(position);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (pageListener != null) {
      pageListener.onPageScrollStateChanged(state);
    }
  }

  /**
   * Callback for a tap on the tab that is already selected.
   */
  public interface TabSelectedListener {
    void onTabReselected(int index);
  }
}
