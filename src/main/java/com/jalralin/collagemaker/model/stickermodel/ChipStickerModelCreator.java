/*
 * Rebuilds a ChipStickerModel from a parcel by reading fields in exactly the order
 * ChipStickerModel.writeToParcel wrote them: id, type, path and scale from the base, then position
 * x, position y and text.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class ChipStickerModelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    ChipStickerModel localChipStickerModel = new ChipStickerModel();
    localChipStickerModel.id = paramParcel.readInt();
    // Overwrites the 3 set by the constructor with the parcelled value.
    localChipStickerModel.type = paramParcel.readInt();
    localChipStickerModel.path = paramParcel.readString();
    localChipStickerModel.scale = paramParcel.readFloat();
    localChipStickerModel.position.x = paramParcel.readFloat();
    localChipStickerModel.position.y = paramParcel.readFloat();
    localChipStickerModel.text = paramParcel.readString();
    return localChipStickerModel;
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new ChipStickerModel[paramInt];
  }
}
