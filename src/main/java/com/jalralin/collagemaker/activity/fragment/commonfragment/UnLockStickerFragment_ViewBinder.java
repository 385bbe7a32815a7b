package com.jalralin.collagemaker.activity.fragment.commonfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through UnLockStickerFragmentUnbinder, which is returned so the binding can be undone.
 */
public final class UnLockStickerFragment_ViewBinder implements ViewBinder<UnLockStickerFragment> {
  @Override
  public final Unbinder bind(Finder finder, UnLockStickerFragment target, Object source) {
    return new UnLockStickerFragmentUnbinder<>(target, finder, source);
  }
}
