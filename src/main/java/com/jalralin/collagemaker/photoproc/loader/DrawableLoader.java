package com.jalralin.collagemaker.photoproc.loader;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jalralin.collagemaker.photoproc.drawable.DrawableUtils;

/**
 * Builds the drawable of a gradient model from its text form "#AARRGGBB,#AARRGGBB" (see
 * BgModel.getPath). The type is the direction: 0 top to bottom, 1 top-left to bottom-right,
 * 2 left to right, 3 bottom-left to top-right.
 */
public final class DrawableLoader {
  private static final GradientDrawable.Orientation[] ORIENTATIONS = {
      GradientDrawable.Orientation.TOP_BOTTOM,
      GradientDrawable.Orientation.TL_BR,
      GradientDrawable.Orientation.LEFT_RIGHT,
      GradientDrawable.Orientation.BL_TR,
  };

  private DrawableLoader() {
  }

  /**
   * Returns null when the text is not two colours.
   */
  public static Drawable loadDrawable(String path, int type) {
    if (path == null) {
      return null;
    }
    String[] colors = path.split(",");
    if (colors.length != 2) {
      return null;
    }
    try {
      int start = Color.parseColor(colors[0].trim());
      int end = Color.parseColor(colors[1].trim());
      return DrawableUtils.createGradient(ORIENTATIONS[type], start, end);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
