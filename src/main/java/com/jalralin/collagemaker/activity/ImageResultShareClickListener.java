/*
 * Passes a debounced click on the result screen's share control to ImageResultActivity.onClick.
 * That method receives the clicked view.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageResultShareClickListener extends DebouncingOnClickListener {
  /**
   * The binder that created and attached this listener.
   */
  final ImageResultActivityUnbinder owner;
  final ImageResultActivity activity;

  ImageResultShareClickListener(ImageResultActivityUnbinder owner, ImageResultActivity activity) {
    super();
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
