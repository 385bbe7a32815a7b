/*
 * Finds each of UnLockStickerFragment's views in the source by id and stores it in the fragment's
 * fields. It keeps its own references to the three clickable views, so unbind can take their
 * listeners off. The constructor must run while the layout exists; unbind reverses it, setting the
 * fragment fields and its own to null.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Binds UnLockStickerFragment's views and routes the cancel, watch and remove-ads buttons to its
 * onClick. unbind clears both, so a second call throws.
 */
public final class UnLockStickerFragmentUnbinder<T extends UnLockStickerFragment> implements Unbinder {
  /**
   * Set to null last in unbind; a null here is the cleared state.
   */
  protected T target;
  private View cancelView;
  private View watchView;
  private View removeAdView;

  public UnLockStickerFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // A required lookup throws if the view is missing or of another type; the quoted string names
    // the field in that error.
    target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", AppCompatImageView.class);
    target.mIvRetry = finder.findRequiredViewAsType(source, R.id.iv_retry, "field 'mIvRetry'", ImageView.class);
    target.mTextTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextTitle'", TextView.class);
    target.mTextDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTextDesc'", TextView.class);
    // A view with a click handler is found once as a plain View, kept for unbind, then cast for
    // the fragment's field.
    View view = finder.findRequiredView(source, R.id.tv_removeads, "field 'mBtnRemoveAd' and method 'onClick'");
    target.mBtnRemoveAd = finder.castView(view, R.id.tv_removeads, "field 'mBtnRemoveAd'", TextView.class);
    this.removeAdView = view;
    view = finder.findRequiredView(source, R.id.tv_watch, "field 'mBtnWatch' and method 'onClick'");
    target.mBtnWatch = finder.castView(view, R.id.tv_watch, "field 'mBtnWatch'", TextView.class);
    this.watchView = view;
    target.mLine = finder.findRequiredView(source, R.id.view_line, "field 'mLine'");
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", CircularProgressView.class);
    // iv_cancel has no field in the fragment; only this unbinder holds it, for its listener.
    this.cancelView = finder.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    // One debouncing listener serves all three buttons, so a quick second tap is dropped, and the
    // fragment's onClick tells the buttons apart by view.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    };
    this.cancelView.setOnClickListener(clickListener);
    this.watchView.setOnClickListener(clickListener);
    this.removeAdView.setOnClickListener(clickListener);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mIvIcon = null;
    target.mIvRetry = null;
    target.mTextTitle = null;
    target.mTextDesc = null;
    target.mBtnRemoveAd = null;
    target.mBtnWatch = null;
    target.mLine = null;
    target.mProgress = null;
    // Each listener is removed before its reference goes, so the views stop calling into the
    // fragment.
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
    this.watchView.setOnClickListener(null);
    this.watchView = null;
    this.removeAdView.setOnClickListener(null);
    this.removeAdView = null;
    this.target = null;
  }
}
