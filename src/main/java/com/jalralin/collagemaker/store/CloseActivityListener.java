/*
 * Click listener that finishes the store activity it was built with, whichever view it is attached
 * to.
 */
package com.jalralin.collagemaker.store;

import android.view.View;

final class CloseActivityListener implements View.OnClickListener {
  final StoreActivity activity;

  CloseActivityListener(StoreActivity storeActivity) {
    this.activity = storeActivity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.finish();
  }
}
