/*
 * A downloadable sticker of type 10 with a default scale of 0.35. getUri resolves a file Uri
 * either from the local path or from the file name at the end of url.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.collagemaker.udpate.AppUpdater;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.FileUtils;

import java.io.File;

public class StickerSeasonalModel
  extends CloudStickerModel
{
  public static final Parcelable.Creator<StickerSeasonalModel> CREATOR = new StickerSeasonalModelCreator();
  
  public StickerSeasonalModel()
  {
    this.type = 10;
    this.scale = 0.35F;
  }
  
  @Override
  public final int getItemSize()
  {
    return StickerHandler.getStickerItemSize(this.type);
  }
  
  @Override
  public final String getPath(Context paramContext)
  {
    return this.path;
  }
  
  @Override
  public final Uri getUri(Context paramContext)
  {
    Uri localUri = null;
    // Reached when setPath saw a non-URL path, and the file must still exist; otherwise only a
    // sourceType of 4 can still yield a Uri, and anything else returns null.
    if ((this.sourceType == 5) && (FileUtils.isFileExists(this.path)))
    {
      localUri = DimenUtils.pathToUri(this.path);
      return localUri;
    }
    if (this.sourceType == 4)
    {
      // Example: a url ending in "/pack/star.png" looks for star.png in the seasonal sticker dir;
      // a url with no slash uses the whole string, since lastIndexOf returns -1.
      String str = this.url.substring(this.url.lastIndexOf("/") + 1);
      File localFile = new File(AppUpdater.getStickerDir(paramContext, "seasonal") + "/" + str);
      if (FileUtils.isFileExists(localFile.getAbsolutePath())) {
        return DimenUtils.pathToUri(localFile.getAbsolutePath());
      }
    }
    return localUri;
  }
}
