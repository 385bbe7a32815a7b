/*
 * Gives Butter Knife the binder for ImageResultActivity. bind creates an
 * ImageResultActivityUnbinder, whose constructor does the view lookup and listener wiring, and
 * returns it so the activity can unbind later.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated-style binder that Butter Knife looks up for ImageResultActivity.
 */
public final class ImageResultActivity_ViewBinder implements ViewBinder<ImageResultActivity> {

  @Override
  public final Unbinder bind(Finder finder, ImageResultActivity target, Object source) {
    return new ImageResultActivityUnbinder<>(target, finder, source);
  }
}
