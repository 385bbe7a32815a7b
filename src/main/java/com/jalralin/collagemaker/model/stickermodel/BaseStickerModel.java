/*
 * Abstract base for sticker entries: holds an id, a type code, a path and a display scale. Each
 * subclass decides how a Context turns those fields into a path, a Uri and a thumbnail size.
 * Instances are Parcelable and compare equal by id alone.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseStickerModel implements Parcelable
{
  protected int id;
  protected int type = 2;
  protected String label = "";
  protected Uri uri;
  protected String path = "";
  protected float scale = 0.13F;
  
  public void setPath(String paramString)
  {
    this.path = paramString;
  }
  
  public abstract String getPath(Context paramContext);
  
  public abstract Uri getUri(Context paramContext);
  
  public final void setScale(float paramFloat)
  {
    this.scale = paramFloat;
  }
  
  public final float getScale()
  {
    return this.scale;
  }
  
  public abstract int getItemSize();
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // Field order here is the contract each creator reads back, and subclasses append their own
    // fields after calling this; label and uri are not written.
    paramParcel.writeInt(this.id);
    paramParcel.writeInt(this.type);
    paramParcel.writeString(this.path);
    paramParcel.writeFloat(this.scale);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    return ((paramObject instanceof BaseStickerModel)) && (this.id == ((BaseStickerModel)paramObject).id);
  }
  
  @Override
  public int hashCode()
  {
    return this.id;
  }
}
