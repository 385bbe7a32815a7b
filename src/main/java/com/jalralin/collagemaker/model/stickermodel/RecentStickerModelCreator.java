package com.jalralin.collagemaker.model.stickermodel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Rebuilds a RecentStickerModel from the base Parcel layout: id, type, path and scale. The Uri is
 * not written; it is the path's text, so it is parsed back from there.
 */
final class RecentStickerModelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    RecentStickerModel localModel = new RecentStickerModel();
    localModel.id = paramParcel.readInt();
    localModel.type = paramParcel.readInt();
    localModel.path = paramParcel.readString();
    localModel.scale = paramParcel.readFloat();
    if (!TextUtils.isEmpty(localModel.path)) {
      localModel.uri = Uri.parse(localModel.path);
    }
    return localModel;
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new RecentStickerModel[paramInt];
  }
}
