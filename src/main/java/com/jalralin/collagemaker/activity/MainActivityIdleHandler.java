/*
 * An idle handler: once the message queue goes idle, it initialises the StoreManager singleton and
 * then runs the activity's location checks.
 */
package com.jalralin.collagemaker.activity;

import android.os.MessageQueue;

import com.jalralin.collagemaker.store.StoreManager;

final class MainActivityIdleHandler implements MessageQueue.IdleHandler {
  final BaseMvpActivity activity;

  MainActivityIdleHandler(BaseMvpActivity target) {
    this.activity = target;
  }

  @Override
  public final boolean queueIdle() {
    StoreManager.getInstance().init();
    activity.checkLocationAll();
    // run only once
    return false;
  }
}
