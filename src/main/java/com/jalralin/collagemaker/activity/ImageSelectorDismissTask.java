/*
 * A Runnable that marks the presenter's work as cancelled through ImageSelectorProgressController
 * and then dismisses the progress dialog. These are the same two steps as the Back-key path.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.mvp.image.ImageSelectorProgressController;

final class ImageSelectorDismissTask implements Runnable {
  final ImageSelectorActivity activity;

  ImageSelectorDismissTask(ImageSelectorActivity target) {
    this.activity = target;
  }

  @Override
  public final void run() {
    ((ImageSelectorProgressController) activity.presenter).setCancelled(true);
    activity.dismissProgressDialog();
  }
}
