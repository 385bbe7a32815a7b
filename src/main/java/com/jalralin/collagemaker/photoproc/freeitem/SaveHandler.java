/*
 * Restarts a save when SaveRunnable posts message 1 after running out of memory, by calling
 * startSave on this handler's thread.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.os.Handler;
import android.os.Message;

final class SaveHandler extends Handler {
  final FreeSaveManager manager;

  SaveHandler(FreeSaveManager manager) {
    this.manager = manager;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        manager.startSave();
        break;
    }
  }
}
