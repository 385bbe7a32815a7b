package com.jalralin.collagemaker.model.stickermodel;

/**
 * Rebuilds a EmojiStickerModel from the base Parcel layout.
 */
final class EmojiStickerModelCreator
  extends CloudIAPStickerModelCreator
{
  @Override
  BaseStickerModel newModel()
  {
    return new EmojiStickerModel();
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new EmojiStickerModel[paramInt];
  }
}
