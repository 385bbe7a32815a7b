package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Assigns fields directly, in the base write order, bypassing setPath. sourceType is not
 * parcelled and keeps its default.
 */
final class StickerSeasonalModelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    StickerSeasonalModel localStickerSeasonalModel = new StickerSeasonalModel();
    localStickerSeasonalModel.id = paramParcel.readInt();
    localStickerSeasonalModel.type = paramParcel.readInt();
    localStickerSeasonalModel.path = paramParcel.readString();
    localStickerSeasonalModel.scale = paramParcel.readFloat();
    return localStickerSeasonalModel;
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new StickerSeasonalModel[paramInt];
  }
}
