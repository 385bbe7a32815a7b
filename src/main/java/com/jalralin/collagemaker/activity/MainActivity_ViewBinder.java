/*
 * Binds views for a MainActivity: each bind call returns a new MainActivityUnbinder built from the
 * source activity, the finder and the target.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder {

  @Override
  public final Unbinder bind(Finder finder, Object source, Object target) {
    return new MainActivityUnbinder<>((MainActivity) source, finder, target);
  }
}
