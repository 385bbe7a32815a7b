/*
 * A text entry with no image: getPath and getUri return null, getItemSize returns 0, and type
 * stays at the base default of 2.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

@SuppressLint({"ParcelCreator"})
public class GeneralTextModel
  extends BaseStickerModel
{
  @Override
  public final String getPath(Context paramContext)
  {
    return null;
  }
  
  @Override
  public final Uri getUri(Context paramContext)
  {
    return null;
  }
  
  @Override
  public final int getItemSize()
  {
    return 0;
  }
}
