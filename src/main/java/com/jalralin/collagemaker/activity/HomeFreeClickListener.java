/*
 * Passes a click on the home free-layout button to MainActivity.onClickHome. The debouncing base
 * class drops rapid repeat clicks.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeFreeClickListener extends DebouncingOnClickListener {
  /**
   * The binder that created and attached this listener.
   */
  final MainActivityUnbinder owner;
  final MainActivity activity;

  HomeFreeClickListener(MainActivityUnbinder owner, MainActivity activity) {
    super();
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickHome(view);
  }
}
