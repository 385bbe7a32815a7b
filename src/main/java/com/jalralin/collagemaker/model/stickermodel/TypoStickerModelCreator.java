package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TypoStickerModel from the base Parcel layout: id, type, path and scale.
 */
final class TypoStickerModelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    TypoStickerModel localModel = new TypoStickerModel();
    localModel.id = paramParcel.readInt();
    localModel.type = paramParcel.readInt();
    localModel.path = paramParcel.readString();
    localModel.scale = paramParcel.readFloat();
    return localModel;
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new TypoStickerModel[paramInt];
  }
}
