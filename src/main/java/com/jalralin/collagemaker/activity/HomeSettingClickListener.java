/*
 * Passes a click on the home settings button to MainActivity.onClickHome. The debouncing base
 * class drops rapid repeat clicks.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeSettingClickListener extends DebouncingOnClickListener {
  /**
   * The binder that created and attached this listener.
   */
  final MainActivityUnbinder owner;
  final MainActivity activity;

  HomeSettingClickListener(MainActivityUnbinder owner, MainActivity activity) {
    super();
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickHome(view);
  }
}
