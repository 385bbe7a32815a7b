package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CloudIAPStickerModel from the base Parcel layout: id, type, path and scale.
 */
final class CloudIAPStickerModelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    CloudIAPStickerModel localModel = new CloudIAPStickerModel();
    localModel.id = paramParcel.readInt();
    localModel.type = paramParcel.readInt();
    localModel.path = paramParcel.readString();
    localModel.scale = paramParcel.readFloat();
    return localModel;
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new CloudIAPStickerModel[paramInt];
  }
}
