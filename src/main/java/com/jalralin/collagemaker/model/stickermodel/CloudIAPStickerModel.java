/*
 * A sticker whose path is set from outside and returned unchanged; getUri converts that path with
 * DimenUtils.pathToUri. The thumbnail size is the shorter screen side divided by sizeDivisor, and
 * the parcel carries only the base fields.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.utils.DimenUtils;

public class CloudIAPStickerModel
  extends BaseStickerModel
{
  public static final Parcelable.Creator<CloudIAPStickerModel> CREATOR = new CloudIAPStickerModelCreator();
  private int sizeDivisor = 4;
  
  public CloudIAPStickerModel()
  {
    this.type = 12;
  }
  
  public final void setSizeDivisor(int paramInt)
  {
    this.sizeDivisor = paramInt;
  }
  
  @Override
  public final int getItemSize()
  {
    DisplayMetrics localDisplayMetrics = CollageMakerApplication.getContext().getResources().getDisplayMetrics();
    // Example: a 1080x1920 screen with the default divisor 4 gives round(1080 / 4) = 270. A
    // divisor of 0 gives float infinity, which Math.round turns into Integer.MAX_VALUE.
    return Math.round((float) Math.min(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels) / this.sizeDivisor);
  }
  
  @Override
  public final String getPath(Context paramContext)
  {
    return this.path;
  }
  
  @Override
  public final Uri getUri(Context paramContext)
  {
    return DimenUtils.pathToUri(this.path);
  }
  
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
  }
}
