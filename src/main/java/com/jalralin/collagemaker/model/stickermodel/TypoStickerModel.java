/*
 * A sticker of type 4 whose path and Uri come from its id through DimenUtils.getResourceUri;
 * getPath also stores the resolved string in path, or an empty one when nothing resolves.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.collagemaker.utils.DimenUtils;

public class TypoStickerModel
  extends BaseStickerModel
{
  public static final Parcelable.Creator<TypoStickerModel> CREATOR = new TypoStickerModelCreator();
  
  public TypoStickerModel()
  {
    this.type = 4;
  }
  
  @Override
  public final int getItemSize()
  {
    // Type 4 shares the three-column formula of type 2: (screen width - 64dp) / 3 - 20dp.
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
