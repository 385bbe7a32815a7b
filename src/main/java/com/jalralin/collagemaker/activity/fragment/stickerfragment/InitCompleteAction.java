/*
 * Completion callback of CloudStickerFragment's sticker initialization stream. It does nothing,
 * since InitSuccessConsumer does the work.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import io.reactivex.functions.Action;

final class InitCompleteAction implements Action {
  final CloudStickerFragment panel;

  InitCompleteAction(CloudStickerFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void run() {
  }
}
