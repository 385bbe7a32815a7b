/*
 * A dialog key listener: when Back is pressed while the progress dialog is showing, it marks the
 * presenter's work as cancelled and dismisses the dialog.
 */
package com.jalralin.collagemaker.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalralin.collagemaker.mvp.image.ImageSelectorProgressController;

final class ImageSelectorBackKeyListener implements DialogInterface.OnKeyListener {
  final ImageSelectorActivity activity;

  ImageSelectorBackKeyListener(ImageSelectorActivity target) {
    this.activity = target;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // The null check comes before isShowing(), so a missing dialog short-circuits safely and
    // nothing is cancelled.
    if(keyCode == KeyEvent.KEYCODE_BACK && activity.progressDialog != null && activity.progressDialog.isShowing()){
        ((ImageSelectorProgressController) activity.presenter).setCancelled(true);
        activity.dismissProgressDialog();
    }
    // Returning false leaves the key event unconsumed, so the dialog's own key handling still
    // runs.
    return false;
  }
}
