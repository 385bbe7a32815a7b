package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;

import java.util.ArrayList;

/**
 * Shared state of the batch screen (its photo paths and preview size) and the blur it uses for
 * backgrounds. Blur levels run from 0 (sharp) to 4; a blurred picture is first reduced to at most
 * BLUR_SIZE pixels a side.
 */
public final class BlurConfig {
  /**
   * Batch pictures are drawn with Bitmap and Canvas, so filter thumbnails are made from a loaded
   * bitmap (type 1).
   */
  private static final int BLUR_TYPE_BITMAP = 1;
  private static final int BLUR_SIZE = 320;
  private static final ArrayList<String> imagePaths = new ArrayList<>();
  private static Uri blurUri;
  private static int blurLevel = -1;
  private static Bitmap blurBitmap;

  private BlurConfig() {
  }

  public static int getBlurType() {
    return BLUR_TYPE_BITMAP;
  }

  /**
   * The size of one batch picture on screen: a square as wide as the screen's shorter side.
   */
  public static Rect getPhotoRect(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int side = Math.min(metrics.widthPixels, metrics.heightPixels);
    return new Rect(0, 0, side, side);
  }

  /**
   * The paths of the batch, in order. The list is live: callers may prune it.
   */
  public static ArrayList<String> getSavedPaths() {
    return imagePaths;
  }

  static void setImagePaths(ArrayList<String> paths) {
    if (paths != imagePaths) {
      imagePaths.clear();
      if (paths != null) {
        imagePaths.addAll(paths);
      }
    }
  }

  public static int getBlurLevel() {
    return AppPreferences.getPreferences(CollageMakerApplication.getAppContext())
        .getInt("GlimageBgBlurLevel", 2);
  }

  /**
   * True while the batch background is a pattern (type 16).
   */
  public static boolean hasPattern() {
    GLImageItem item = GLItemManager.getInstance().getImageItem(0);
    return item != null && item.getBackgroundType() == 16;
  }

  /**
   * Blurs the custom background picture at a level and keeps the result for the items.
   */
  public static synchronized void applyBlur(Uri uri, int level) {
    if (uri == null) {
      return;
    }
    if (uri.equals(blurUri) && level == blurLevel && BitmapUtils.isValid(blurBitmap)) {
      return;
    }
    Context context = CollageMakerApplication.getAppContext();
    Bitmap source = loadBitmap(context, uri, level > 0 ? BLUR_SIZE : getPhotoRect(context).width());
    Bitmap blurred = source == null ? null : blur(source, level);
    if (source != null && source != blurred) {
      source.recycle();
    }
    BitmapUtils.recycle(blurBitmap);
    blurUri = uri;
    blurLevel = level;
    blurBitmap = blurred;
  }

  /**
   * The custom background picture blurred at a level; blurred now unless applyBlur already did.
   */
  static synchronized Bitmap getBlurredBitmap(Uri uri, int level) {
    applyBlur(uri, level);
    return uri != null && uri.equals(blurUri) ? blurBitmap : null;
  }

  /**
   * A picture of uri, at most maxSide pixels a side and turned upright by its EXIF rotation, or
   * null when it cannot be read. Resource uris of this app are decoded from the resources.
   */
  public static Bitmap loadBitmap(Context context, Uri uri, int maxSide) {
    if (uri == null) {
      return null;
    }
    Bitmap bitmap;
    int degree = 0;
    if (uri.toString().startsWith("android.resource://" + context.getPackageName())) {
      int resId = DimenUtils.getDrawableId(context, DimenUtils.getResName(uri.toString()));
      bitmap = BitmapUtils.decodeResource(context.getResources(), resId);
    } else {
      bitmap = BitmapUtils.decodeBitmap(context, maxSide, maxSide, uri);
      degree = BitmapUtils.getExifDegree(context, uri);
    }
    if (bitmap == null) {
      return null;
    }
    float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
    if (scale < 1f || degree % 360 != 0) {
      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale);
      matrix.postRotate(degree);
      Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      if (turned != bitmap) {
        bitmap.recycle();
      }
      bitmap = turned;
    }
    return bitmap;
  }

  /**
   * Draws a background over w x h, by type: 1 the colour, 2 the (blurred) picture cropped to fill
   * without distortion, 4 white, 8 the drawable, 16 the picture as tiles at patternScale.
   */
  public static void drawBackground(Canvas canvas, int type, int color, Bitmap picture,
                                    Drawable drawable, float patternScale, int w, int h) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    if (type == 1 || type == 4) {
      canvas.drawColor(type == 1 ? color : Color.WHITE);
    } else if (type == 8 && drawable != null) {
      drawable.setBounds(0, 0, w, h);
      drawable.draw(canvas);
    } else if (type == 2 && BitmapUtils.isValid(picture)) {
      float scale = Math.max(w / (float) picture.getWidth(), h / (float) picture.getHeight());
      int cw = Math.round(w / scale);
      int ch = Math.round(h / scale);
      int left = (picture.getWidth() - cw) / 2;
      int top = (picture.getHeight() - ch) / 2;
      canvas.drawBitmap(picture, new Rect(left, top, left + cw, top + ch), new RectF(0, 0, w, h), paint);
    } else if (type == 16 && BitmapUtils.isValid(picture)) {
      BitmapShader shader = new BitmapShader(picture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      Matrix matrix = new Matrix();
      matrix.setScale(patternScale, patternScale);
      shader.setLocalMatrix(matrix);
      paint.setShader(shader);
      canvas.drawRect(0, 0, w, h, paint);
    }
  }

  /**
   * A blurred copy of source. Level 0 gives a plain copy; higher levels first reduce the picture
   * to at most BLUR_SIZE pixels a side, so a level looks the same at any picture size.
   */
  public static Bitmap blur(Bitmap source, int level) {
    float scale = level > 0
        ? Math.min(1f, BLUR_SIZE / (float) Math.max(source.getWidth(), source.getHeight())) : 1f;
    return DimenUtils.transformBitmap(source, level, 0, null, scale);
  }
}
