/*
 * A Runnable that shows MainActivity's progress view when it runs, so the change can be queued as
 * a posted task.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.utils.ViewUtils;

final class MainActivityShowProgressTask implements Runnable {
  final MainActivity activity;

  MainActivityShowProgressTask(MainActivity target) {
    this.activity = target;
  }

  @Override
  public final void run() {
    ViewUtils.setVisible(activity.mProgressView, true);
  }
}
