package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Assigns fields directly, bypassing setPath. sourceType comes from the parcel instead of being
 * derived from path.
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
    localStickerSeasonalModel.sourceType = paramParcel.readInt();
    localStickerSeasonalModel.path = paramParcel.readString();
    return localStickerSeasonalModel;
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new StickerSeasonalModel[paramInt];
  }
}
