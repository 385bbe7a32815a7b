/*
 * A Runnable that starts the given AnimCircleView's animator when it runs, so the start can be
 * queued as a posted task.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.baseutils.widget.AnimCircleView;

final class ImageSelectorAnimationStarter implements Runnable {
  final ImageSelectorActivity activity;
  final AnimCircleView view;

  ImageSelectorAnimationStarter(ImageSelectorActivity target, AnimCircleView view) {
    this.activity = target;
    this.view = view;
  }

  @Override
  public final void run() {
    this.view.startAnimator();
  }
}
