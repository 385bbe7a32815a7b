package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

/**
 * Forwards apply-button taps to StickerFragment.onClickBtnApply.
 */
final class ApplyClickListener extends butterknife.a.a_2 {
  final StickerFragmentBinder binder;
  final StickerFragment fragment;

  ApplyClickListener(StickerFragmentBinder b, StickerFragment f) {
    binder = b;
    fragment = f;
  }

  @Override
  public final void a(final View p) {
    fragment.onClickBtnApply(p);
  }
}
