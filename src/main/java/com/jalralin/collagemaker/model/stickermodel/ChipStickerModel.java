/*
 * A sticker with a position and a text on top of the base fields. Its path and Uri are resolved
 * from id through DimenUtils.getResourceUri, and both extras travel in the parcel after the base
 * fields.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.collagemaker.utils.DimenUtils;

public class ChipStickerModel
  extends BaseStickerModel
{
  public static final Parcelable.Creator<ChipStickerModel> CREATOR = new ChipStickerModelCreator();
  PointF position = new PointF(0.0F, 0.0F);
  String text = "";
  
  public ChipStickerModel()
  {
    this.type = 3;
  }
  
  @Override
  public final int getItemSize()
  {
    // Type 3 has no branch in StickerHandler.getStickerItemSize, so this yields 0.
    return StickerHandler.getStickerItemSize(this.type);
  }
  
  @Override
  public final String getPath(Context paramContext)
  {
    Uri localUri = DimenUtils.getResourceUri(paramContext, this.id);
    // The path field is refreshed on every call and falls back to an empty string when no Uri
    // resolves.
    this.path = localUri != null ? localUri.toString() : "";
    return this.path;
  }
  
  @Override
  public final Uri getUri(Context paramContext)
  {
    return DimenUtils.getResourceUri(paramContext, this.id);
  }
  
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
    paramParcel.writeFloat(this.position.x);
    paramParcel.writeFloat(this.position.y);
    paramParcel.writeString(this.text);
  }
}
