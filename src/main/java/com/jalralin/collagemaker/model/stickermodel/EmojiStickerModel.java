/*
 * A sticker of type 1 whose path and Uri come from its id through DimenUtils.getResourceUri;
 * getPath also stores the resolved string in path, or an empty string when nothing resolves.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.collagemaker.utils.DimenUtils;

public class EmojiStickerModel
  extends BaseStickerModel
{
  public static final Parcelable.Creator<EmojiStickerModel> CREATOR = new EmojiStickerModelCreator();
  
  public EmojiStickerModel()
  {
    this.type = 1;
  }
  
  @Override
  public final int getItemSize()
  {
    // Type 1 gives (screen width - 8dp) / 5 - 20dp in StickerHandler.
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
