package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CloudIAPStickerModel from the base Parcel layout: id, type, path and scale. The
 * creators of the other models with that layout differ only in the model they make.
 */
class CloudIAPStickerModelCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    BaseStickerModel localModel = newModel();
    localModel.id = paramParcel.readInt();
    localModel.type = paramParcel.readInt();
    localModel.path = paramParcel.readString();
    localModel.scale = paramParcel.readFloat();
    return localModel;
  }

  BaseStickerModel newModel()
  {
    return new CloudIAPStickerModel();
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return new CloudIAPStickerModel[paramInt];
  }
}
