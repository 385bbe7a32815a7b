package com.jalralin.collagemaker.activity.fragment.stickerfragment;

/**
 * Completion needs no work; all handling is in InitSuccessConsumer.
 */
final class InitCompleteAction implements b.b.d.a_2 {
  final CloudStickerFragment panel;

  InitCompleteAction(CloudStickerFragment p) {
    panel = p;
  }

  @Override
  public final void a() {
  }
}
