/*
 * Error callback of the sticker initialization stream. It casts the error to Throwable and logs it
 * under the CloudStickerPanel tag, leaving the fragment's views untouched.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import com.jalralin.baseutils.log.Logger;

import io.reactivex.functions.Consumer;

final class InitErrorConsumer implements Consumer {
  final CloudStickerFragment panel;

  InitErrorConsumer(CloudStickerFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void accept(Object error) {
    Logger.error("CloudStickerPanel",
        "构建云端贴纸模型抛出异常", (Throwable) error);
  }
}
