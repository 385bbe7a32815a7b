/*
 * Click listener for the sticker panel's apply button: Butter Knife's debouncing drops repeated
 * taps in quick succession, and each tap it accepts calls StickerFragment.onClickBtnApply with the
 * tapped view.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards apply-button taps to StickerFragment.onClickBtnApply.
 */
final class StickerApplyClickListener extends DebouncingOnClickListener {
  final StickerFragmentBinder binder;
  final StickerFragment fragment;

  StickerApplyClickListener(StickerFragmentBinder binder, StickerFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(final View view) {
    fragment.onClickBtnApply(view);
  }
}
