/*
 * Forwards a debounced click on the ratio cancel button to FreeRatioFragment.onClickBtnCancel.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FreeRatioCancelClickListener extends DebouncingOnClickListener {
  final FreeRatioFragment_ViewBinding holder;

  final FreeRatioFragment fragment;

  FreeRatioCancelClickListener(FreeRatioFragment_ViewBinding holder, FreeRatioFragment fragment) {
    this.holder = holder;

    this.fragment = fragment;
  }

  /**
   * Reached only after DebouncingOnClickListener lets the click through, so quick double taps do
   * not cancel twice.
   */
  @Override
  public final void doClick(View view) {
    fragment.onClickBtnCancel(view);
  }
}
