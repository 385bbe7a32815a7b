package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a FaceStickerModel by assigning fields directly, in the base write order. The
 * constructor's type 2 is replaced by the parcel value; the sub-stickers are not parcelled.
 */
final class FaceStickerModelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    FaceStickerModel localFaceStickerModel = new FaceStickerModel();
    localFaceStickerModel.id = paramParcel.readInt();
    localFaceStickerModel.type = paramParcel.readInt();
    localFaceStickerModel.path = paramParcel.readString();
    localFaceStickerModel.scale = paramParcel.readFloat();
    return localFaceStickerModel;
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new FaceStickerModel[paramInt];
  }
}
