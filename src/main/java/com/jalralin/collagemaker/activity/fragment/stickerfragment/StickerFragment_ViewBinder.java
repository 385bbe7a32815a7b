/*
 * Hands each bind of a StickerFragment to a new StickerFragmentBinder and returns it as the
 * Unbinder, so the caller can undo the binding later.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StickerFragment_ViewBinder implements ViewBinder<StickerFragment> {
  @Override
  public final Unbinder bind(Finder finder, StickerFragment target, Object source) {
    return new StickerFragmentBinder<>(target, finder, source);
  }
}
