package com.jalralin.collagemaker.model.stickermodel;

import android.net.Uri;

/**
 * Builds the sticker models of the fixed lists: bundled emoji from their drawable ids, recent
 * stickers from their stored Uris.
 */
public final class StickerFactory
{
  private StickerFactory() {}
  
  public static BaseStickerModel fromResource(int drawableId)
  {
    EmojiStickerModel localModel = new EmojiStickerModel();
    localModel.id = drawableId;
    return localModel;
  }
  
  /**
   * The path is the Uri's text, so equal Uris give equal hash codes.
   */
  public static BaseStickerModel fromUri(Uri uri)
  {
    RecentStickerModel localModel = new RecentStickerModel();
    localModel.uri = uri;
    if (uri != null) {
      localModel.path = uri.toString();
    }
    return localModel;
  }
}
