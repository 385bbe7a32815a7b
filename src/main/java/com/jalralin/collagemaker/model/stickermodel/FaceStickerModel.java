/*
 * A sticker of type 2 resolved from its id through DimenUtils.getResourceUri. It holds a list of
 * ChipStickerModel sub-stickers that starts empty and is left out of the parcel, since only the
 * base fields are written.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.collagemaker.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceStickerModel
  extends BaseStickerModel
{
  public static final Parcelable.Creator<FaceStickerModel> CREATOR = new FaceStickerModelCreator();
  List<ChipStickerModel> subStickers = new ArrayList<>();
  
  public FaceStickerModel()
  {
    this.type = 2;
  }
  
  @Override
  public final int getItemSize()
  {
    // Type 2 takes the three-column branch: (screen width - 64dp) / 3 - 20dp.
    return StickerHandler.getStickerItemSize(this.type);
  }
  
  @Override
  public final String getPath(Context paramContext)
  {
    Uri localUri = DimenUtils.getResourceUri(paramContext, this.id);
    this.path = localUri != null ? localUri.toString() : "";
    return this.path;
  }
  
  @Override
  public final Uri getUri(Context paramContext)
  {
    return DimenUtils.getResourceUri(paramContext, this.id);
  }
}
