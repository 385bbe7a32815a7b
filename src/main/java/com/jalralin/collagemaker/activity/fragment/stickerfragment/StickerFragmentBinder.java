/*
 * ButterKnife-style view binding for StickerFragment. The constructor looks up the required views
 * in source, assigns them to the target's fields, and attaches a StickerApplyClickListener to the
 * apply button. unbind clears those fields and that listener and can run only once.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.collagemaker.activity.widget.HistoryStickerView;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;
import com.smartapp.photoeditor.collagemaker.R;

public final class StickerFragmentBinder<T extends StickerFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps its own reference to the apply button so unbind can detach the listener after the
   * target's field is cleared.
   */
  private View applyView;

  public StickerFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail with an exception naming the field when the layout lacks the view.
    target.mTopTabLayout = finder.findRequiredViewAsType(source, R.id.top_tab_layout, "field 'mTopTabLayout'", ViewGroup.class);
    target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", HorizontalTabPageIndicator.class);
    View view = finder.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onClickBtnApply'");
    target.mBtnApply = finder.castView(view, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageButton.class);
    applyView = view;
    view.setOnClickListener(new StickerApplyClickListener(this, target));
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mHistoryStickerView = finder.findRequiredViewAsType(source, R.id.history_sticker_view, "field 'mHistoryStickerView'", HistoryStickerView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopTabLayout = null;
    target.mPageIndicator = null;
    target.mBtnApply = null;
    target.mViewPager = null;
    target.mHistoryStickerView = null;

    applyView.setOnClickListener(null);
    applyView = null;

    this.target = null;
  }
}
