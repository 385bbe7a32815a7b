/*
 * Runs one save attempt on a worker thread. It waits a second, runs doSave at the manager's
 * saveWidth, stores the result code and path on the manager, logs success or failure and notifies
 * the listener. After an out-of-memory error it instead lowers saveWidth one step and posts a
 * retry through the manager's handler.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Intent;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.utils.EventTracker;

import java.io.File;

final class SaveRunnable implements Runnable {
  final FreeSaveManager manager;

  SaveRunnable(FreeSaveManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    try {
      // The one-second pause comes before any drawing. An interruption only prints its trace, and
      // the save goes on.
      Thread.sleep(1000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    try {
      manager.notifyProgress(15);
      String[] result = manager.doSave(manager.saveWidth);
      if (result != null) {
        manager.resultCode = result[0];
        // Only code "0" with a non-empty path counts as success.
        if (result[0] != null && result[0].equals("0")) {
          manager.savedPath = result[1];
          if (manager.savedPath == null || manager.savedPath.equals("")) {
            EventTracker.logEventResult(manager.activity, "FreeSaveManager",
                "SaveFeature", "Result/Failed");
          } else {
            EventTracker.logEventResult(manager.activity, "FreeSaveManager",
                "SaveFeature", "Result/Success");
            // The media-scanner broadcast asks the system to scan the new JPEG so that it is
            // indexed.
            Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(manager.savedPath)));
            manager.activity.sendBroadcast(intent);
          }
        } else {
          EventTracker.logEventResult(manager.activity, "FreeSaveManager",
              "SaveFeature", "Result/Failed");
        }
      } else {
        EventTracker.logEventResult(manager.activity, "FreeSaveManager",
            "SaveFeature", "Result/Failed");
      }
      // onComplete is called for every outcome that does not trigger a retry.
      if (manager.listener != null) {
        manager.listener.onComplete();
      }
    } catch (OutOfMemoryError e) {
      Logger.log("FreeSaveManager", "oom when doSave");
      System.gc();
      System.gc();
      // Steps down through 2048, 1920, 1660, 1080, 1024, 720, 540, 480 and 320, and any width
      // above 2048 goes to 2048 first. Each step posts message 1, whose handler calls startSave
      // again on a new thread; onComplete is not called for this attempt. For example, a failure
      // at 1080 retries at 1024, and a failure there retries at 720.
      if (manager.saveWidth == 480) {
        manager.saveWidth = 320;
        manager.handler.sendEmptyMessage(1);
      } else if (manager.saveWidth == 540) {
        manager.saveWidth = 480;
        manager.handler.sendEmptyMessage(1);
      } else if (manager.saveWidth == 720) {
        manager.saveWidth = 540;
        manager.handler.sendEmptyMessage(1);
      } else if (manager.saveWidth == 1024) {
        manager.saveWidth = 720;
        manager.handler.sendEmptyMessage(1);
      } else if (manager.saveWidth == 1080) {
        manager.saveWidth = 1024;
        manager.handler.sendEmptyMessage(1);
      } else if (manager.saveWidth == 1660) {
        manager.saveWidth = 1080;
        manager.handler.sendEmptyMessage(1);
      } else if (manager.saveWidth == 1920) {
        manager.saveWidth = 1660;
        manager.handler.sendEmptyMessage(1);
      } else if (manager.saveWidth == 2048) {
        manager.saveWidth = 1920;
        manager.handler.sendEmptyMessage(1);
      } else if (manager.saveWidth > 2048) {
        manager.saveWidth = 2048;
        manager.handler.sendEmptyMessage(1);
      } else {
        if (manager.listener != null) {
          manager.listener.onComplete();
        }
      }
      e.printStackTrace();
    } catch (Exception e) {
      // Other exceptions log a failure without changing resultCode or savedPath.
      e.printStackTrace();
      EventTracker.logEventResult(manager.activity, "FreeSaveManager",
          "SaveFeature", "Result/Failed");
      if (manager.listener != null) {
        manager.listener.onComplete();
      }
    }
  }
}
