/*
 * Binds views for an ImageSelectorActivity: each bind call returns a new ImageSelectorUnbinder
 * built from the source activity, the finder and the target.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageSelectorActivity_ViewBinder implements ViewBinder {

  @Override
  public final Unbinder bind(Finder finder, Object source, Object target) {
    return new ImageSelectorUnbinder<>((ImageSelectorActivity) source, finder, target);
  }
}
