package com.jalralin.collagemaker.model.stickermodel;

/**
 * Rebuilds a TypoStickerModel from the base Parcel layout.
 */
final class TypoStickerModelCreator
  extends CloudIAPStickerModelCreator
{
  @Override
  BaseStickerModel newModel()
  {
    return new TypoStickerModel();
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new TypoStickerModel[paramInt];
  }
}
