package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

final class HideTipRunnable implements Runnable {
  final BatchFilterFragment fragment;

  HideTipRunnable(BatchFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // Runs a second after the last pick, when the screen may be gone: the tip is hidden only while
    // it and a live activity exist.
    if (fragment.filterTipView != null && fragment.activity != null && !fragment.activity.isFinishing()) {
      fragment.filterTipView.setVisibility(View.GONE);
    }
  }
}
