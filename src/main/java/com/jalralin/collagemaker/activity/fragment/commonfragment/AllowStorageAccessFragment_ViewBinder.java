package com.jalralin.collagemaker.activity.fragment.commonfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through AllowStorageAccessFragmentUnbinder, which is returned so the binding can be undone.
 */
public final class AllowStorageAccessFragment_ViewBinder implements ViewBinder<AllowStorageAccessFragment> {
  @Override
  public final Unbinder bind(Finder finder, AllowStorageAccessFragment target, Object source) {
    return new AllowStorageAccessFragmentUnbinder<>(target, finder, source);
  }
}
