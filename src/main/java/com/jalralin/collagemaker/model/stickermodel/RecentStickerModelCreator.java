package com.jalralin.collagemaker.model.stickermodel;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * Rebuilds a RecentStickerModel from the base Parcel layout. The Uri is not written; it is the
 * path's text, so it is parsed back from there.
 */
final class RecentStickerModelCreator
  extends CloudIAPStickerModelCreator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    BaseStickerModel localModel = (BaseStickerModel) super.createFromParcel(paramParcel);
    if (!TextUtils.isEmpty(localModel.path)) {
      localModel.uri = Uri.parse(localModel.path);
    }
    return localModel;
  }

  @Override
  BaseStickerModel newModel()
  {
    return new RecentStickerModel();
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new RecentStickerModel[paramInt];
  }
}
