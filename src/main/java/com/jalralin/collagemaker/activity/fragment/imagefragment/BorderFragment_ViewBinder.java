/*
 * Creates the unbinder for a BorderFragment by passing it the target, the finder and the source
 * view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BorderFragment_ViewBinder implements ViewBinder<BorderFragment> {
  @Override
  public final Unbinder bind(Finder finder, BorderFragment target, Object source) {
    return new BorderFragmentUnbinder<>(target, finder, source);
  }
}
