/*
 * A sticker that reads the base uri field: getPath is that Uri's string, or empty when it is null,
 * and type 11 gives a quarter of the screen width from StickerHandler.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

public class RecentStickerModel
  extends BaseStickerModel
{
  public static final Parcelable.Creator<RecentStickerModel> CREATOR = new RecentStickerModelCreator();
  
  public RecentStickerModel()
  {
    this.type = 11;
  }
  
  @Override
  public final int getItemSize()
  {
    return StickerHandler.getStickerItemSize(this.type);
  }
  
  @Override
  public final String getPath(Context paramContext)
  {
    return this.uri != null ? this.uri.toString() : "";
  }
  
  @Override
  public final Uri getUri(Context paramContext)
  {
    return this.uri;
  }
}
