package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.jalralin.collagemaker.utils.BitmapUtils;

/**
 * Decoding and scaling of the free-style photos for the save.
 */
public final class BitmapHelper {

  private BitmapHelper() {
  }

  /**
   * Decodes the photo file so its longer side is about min(maxSize, itemMaxSize), turned upright
   * by its EXIF rotation. opts.inSampleSize tells the sample size used. Null when the file cannot
   * be read or memory runs out.
   */
  public static Bitmap decodeFile(String path, int maxSize, BitmapFactory.Options opts, int itemMaxSize) {
    int target = Math.max(1, Math.min(maxSize, itemMaxSize));
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, opts);
    if (opts.outWidth <= 0 || opts.outHeight <= 0) {
      return null;
    }
    opts.inSampleSize = BitmapUtils.calcInSampleSize(target, target, opts.outWidth, opts.outHeight);
    opts.inJustDecodeBounds = false;
    try {
      Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
      int degrees = BitmapUtils.getRotation(path);
      if (bitmap != null && degrees != 0) {
        Bitmap rotated = BitmapUtils.rotate(bitmap, degrees);
        if (rotated != null && rotated != bitmap) {
          bitmap.recycle();
        }
        bitmap = rotated;
      }
      return bitmap;
    } catch (OutOfMemoryError e) {
      return null;
    }
  }

  /**
   * A copy scaled by scale; the source is recycled when the copy was made. Null when memory runs
   * out.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    try {
      Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      if (scaled != bitmap) {
        bitmap.recycle();
      }
      return scaled;
    } catch (OutOfMemoryError e) {
      return null;
    }
  }
}
