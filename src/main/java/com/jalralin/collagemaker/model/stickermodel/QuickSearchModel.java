/*
 * An entry resolved from its id through DimenUtils.getResourceUri, like the emoji stickers. It
 * keeps the base default type 2 and reports an item size of 0 instead of asking StickerHandler.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.jalralin.collagemaker.utils.DimenUtils;

@SuppressLint({"ParcelCreator"})
public class QuickSearchModel
  extends BaseStickerModel
{
  @Override
  public final int getItemSize()
  {
    return 0;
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
