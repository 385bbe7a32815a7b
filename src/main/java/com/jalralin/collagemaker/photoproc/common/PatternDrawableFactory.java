package com.jalralin.collagemaker.photoproc.common;

import android.graphics.drawable.Drawable;

import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;

/**
 * The grid editor's name for DrawableLoader.loadDrawable, with the arguments the other way round.
 */
public final class PatternDrawableFactory {

  private PatternDrawableFactory() {
  }

  public static Drawable createDrawable(int type, String value) {
    return DrawableLoader.loadDrawable(value, type);
  }
}
