/*
 * Forwards a debounced click on the ratio apply button to FreeRatioFragment.onClickBtnApply.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FreeRatioApplyClickListener extends DebouncingOnClickListener {
  final FreeRatioFragment_ViewBinding holder;

  final FreeRatioFragment fragment;

  FreeRatioApplyClickListener(FreeRatioFragment_ViewBinding holder, FreeRatioFragment fragment) {
    this.holder = holder;

    this.fragment = fragment;
  }

  /**
   * Runs through DebouncingOnClickListener, which filters rapid repeated clicks before they get
   * here.
   */
  @Override
  public final void doClick(View view) {
    fragment.onClickBtnApply(view);
  }
}
