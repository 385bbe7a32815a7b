/*
 * Connects a FreeRatioFragment to its layout. The constructor fills the fragment's recycler view,
 * title and title bar fields and attaches click listeners to the apply and cancel buttons. unbind
 * undoes all of it. The binding keeps the target and both button views until unbind runs, and
 * unbind may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class FreeRatioFragment_ViewBinding<T extends FreeRatioFragment> implements Unbinder {
  protected T target;

  private View btnApplyView;

  private View btnCancelView;

  /**
   * Each lookup is a required one, so a layout missing any of these ids fails here instead of
   * leaving a field null.
   */
  public FreeRatioFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRatioRecyclerView = finder.findRequiredViewAsType(source, R.id.ratio_recyclerView, "field 'mRatioRecyclerView'", RecyclerView.class);
    target.mRatioTitle = finder.findRequiredViewAsType(source, R.id.ratio_title, "field 'mRatioTitle'", TextView.class);
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.adjust_inner_border_layout, "field 'mTitleBar'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
    btnApplyView = view;
    view.setOnClickListener(new FreeRatioApplyClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
    btnCancelView = view;
    view.setOnClickListener(new FreeRatioCancelClickListener(this, target));
  }

  /**
   * Sets target to null first, so a second call fails at the check above instead of touching views
   * that were already released.
   */
  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatioRecyclerView = null;
    target.mRatioTitle = null;
    target.mTitleBar = null;

    // Listeners are removed before the views are dropped, so the buttons no longer point back at
    // the fragment.
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
