package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;

/**
 * Settings of the free-style save.
 */
public final class FreeConfig {
  /**
   * The pixel format of the saved picture.
   */
  public static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

  private FreeConfig() {
  }
}
