/*
 * Base for stickers that carry a remote url next to a local path, with sourceType derived from the
 * form of the path each time setPath runs.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.text.TextUtils;

import com.jalralin.collagemaker.utils.UrlUtils;

public abstract class CloudStickerModel
  extends BaseStickerModel
{
  protected int sourceType = 7;
  protected String url = "";
  
  public final int getSourceType()
  {
    return this.sourceType;
  }
  
  /**
   * This can set codes that setPath never produces, such as the 4 that StickerSeasonalModel.getUri
   * checks, but a later setPath overwrites it.
   */
  public final void setSourceType(int paramInt)
  {
    this.sourceType = paramInt;
  }
  
  public final void setUrl(String paramString)
  {
    this.url = paramString;
  }
  
  @Override
  public final void setPath(String paramString)
  {
    this.path = paramString;
    // 5 for a non-empty path that is not a URL, 7 otherwise
    if ((!TextUtils.isEmpty(this.path)) && (!UrlUtils.isValidUrl(this.path))) {
      this.sourceType = 5;
    } else {
      this.sourceType = 7;
    }
  }
}
