package com.jalralin.collagemaker.photoproc.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds background drawables without any bitmap.
 */
public final class DrawableUtils {

  private DrawableUtils() {
  }

  /**
   * A top-to-bottom gradient from start to end.
   */
  public static Drawable createGradient(int start, int end) {
    return createGradient(GradientDrawable.Orientation.TOP_BOTTOM, start, end);
  }

  public static Drawable createGradient(GradientDrawable.Orientation orientation, int start, int end) {
    return new GradientDrawable(orientation, new int[]{start, end});
  }
}
