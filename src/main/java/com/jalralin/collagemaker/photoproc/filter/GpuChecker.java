package com.jalralin.collagemaker.photoproc.filter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * Asks the device which OpenGL ES version it supports. The GPU probe needs ES 2.0.
 */
public final class GpuChecker {

  private GpuChecker() {
  }

  public static boolean isAvailable(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager == null) {
      return false;
    }
    ConfigurationInfo info = manager.getDeviceConfigurationInfo();
    return info != null && info.reqGlEsVersion >= 0x20000;
  }
}
