package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.utils.BitmapUtils;

/**
 * One picture of the batch screen: its photo and the background drawn behind it. Background
 * types: 1 colour, 2 blur (of the custom picture if there is one, else of the photo), 4 white,
 * 8 drawable (gradient), 16 pattern tiles. The background mode is the blur level 0..4. The
 * picture is rendered with Canvas at the preview size (getBitmap) or any output size (render).
 */
public abstract class GLImageItem {
  protected final Context context;
  protected final Uri uri;
  protected final int width;
  protected final int height;
  private int backgroundType = 2;
  private int backgroundColor = -1;
  private int backgroundMode = 2;
  private Uri backgroundUri;
  private Uri customBackgroundUri;
  private Drawable backgroundDrawable;
  private Bitmap photo;
  private Bitmap blurBitmap;
  private Bitmap patternBitmap;
  private Bitmap preview;
  private boolean dirty = true;

  protected GLImageItem(Uri uri, int width, int height) {
    this.context = CollageMakerApplication.getAppContext();
    this.uri = uri;
    this.width = Math.max(1, width);
    this.height = Math.max(1, height);
  }

  public int getBackgroundType() {
    return backgroundType;
  }

  public void setBackgroundType(int backgroundType) {
    this.backgroundType = backgroundType;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public int getBackgroundMode() {
    return backgroundMode;
  }

  public void setBackgroundMode(int backgroundMode) {
    this.backgroundMode = backgroundMode;
  }

  public Uri getBackgroundUri() {
    return backgroundUri;
  }

  public void setBackgroundUri(Uri backgroundUri) {
    this.backgroundUri = backgroundUri;
  }

  public Uri getCustomBackgroundUri() {
    return customBackgroundUri;
  }

  public void setCustomBackgroundUri(Uri customBackgroundUri) {
    this.customBackgroundUri = customBackgroundUri;
  }

  public Drawable getBackgroundDrawable() {
    return backgroundDrawable;
  }

  public void setBackgroundDrawable(Drawable backgroundDrawable) {
    this.backgroundDrawable = backgroundDrawable;
  }

  public boolean isCustomBackground() {
    return customBackgroundUri != null;
  }

  /**
   * Drops the blurred and pattern pictures so the next draw builds them from the current
   * settings.
   */
  public synchronized void updateBackground() {
    BitmapUtils.recycle(blurBitmap);
    BitmapUtils.recycle(patternBitmap);
    blurBitmap = null;
    patternBitmap = null;
    dirty = true;
  }

  /**
   * Marks the preview out of date; getBitmap renders it again.
   */
  public synchronized void refresh() {
    dirty = true;
  }

  /**
   * The picture at the preview size, rendered again after any change. Null when the photo cannot
   * be read.
   */
  public synchronized Bitmap getBitmap() {
    if (dirty || !BitmapUtils.isValid(preview)) {
      BitmapUtils.recycle(preview);
      preview = render(width, height);
      dirty = false;
    }
    return preview;
  }

  /**
   * The picture drawn at w x h: the background, then the photo. The preview size uses the kept
   * photo; other sizes decode the photo again at that size.
   */
  public synchronized Bitmap render(int w, int h) {
    boolean previewSize = w == width && h == height;
    Bitmap source = previewSize ? getPhoto() : BlurConfig.loadBitmap(context, uri, Math.max(w, h));
    if (source == null) {
      return null;
    }
    Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    drawBackground(canvas, w, h);
    drawPhoto(canvas, w, h, source, previewSize);
    if (!previewSize) {
      source.recycle();
    }
    return result;
  }

  /**
   * The photo at the preview size, decoded once.
   */
  protected final Bitmap getPhoto() {
    if (!BitmapUtils.isValid(photo)) {
      photo = BlurConfig.loadBitmap(context, uri, Math.max(width, height));
    }
    return photo;
  }

  /**
   * Draws the photo over the background; previewSize tells whether source is the kept photo.
   */
  protected abstract void drawPhoto(Canvas canvas, int w, int h, Bitmap source, boolean previewSize);

  private void drawBackground(Canvas canvas, int w, int h) {
    if (backgroundType == 16 && !BitmapUtils.isValid(patternBitmap)) {
      patternBitmap = BlurConfig.loadBitmap(context, backgroundUri, Math.max(width, height));
    }
    // Tiles keep their size relative to the picture, so a save matches the preview.
    BlurConfig.drawBackground(canvas, backgroundType, backgroundColor,
        backgroundType == 2 ? getBlurBitmap() : patternBitmap, backgroundDrawable, w / (float) width, w, h);
  }

  private Bitmap getBlurBitmap() {
    if (customBackgroundUri != null) {
      return BlurConfig.getBlurredBitmap(customBackgroundUri, backgroundMode);
    }
    if (!BitmapUtils.isValid(blurBitmap) && BitmapUtils.isValid(getPhoto())) {
      blurBitmap = BlurConfig.blur(getPhoto(), backgroundMode);
    }
    return blurBitmap;
  }

  /**
   * Frees every kept picture.
   */
  synchronized void release() {
    updateBackground();
    BitmapUtils.recycle(photo);
    BitmapUtils.recycle(preview);
    photo = null;
    preview = null;
  }
}
