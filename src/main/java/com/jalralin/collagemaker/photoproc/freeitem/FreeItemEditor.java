package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.photoproc.glitems.BlurConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;
import com.jalralin.collagemaker.utils.BitmapUtils;

import java.util.List;

/**
 * The background of the free-style layout. Types: 1 colour, 2 blur (of the custom picture if one
 * is set, else of the current photo), 4 white, 8 gradient, 16 pattern tiles. A custom picture
 * and a type can be staged with setUri and setMode and take effect on commit; release drops what
 * is staged.
 */
public class FreeItemEditor {
  private static final int BLUR_SOURCE_SIZE = 640;
  private final Context context;
  private int bgType;
  private int colorValue;
  private int blurLevel;
  private Uri backgroundUri;
  private Uri patternUri;
  private Drawable gradient;
  private FreeItem currentItem;
  private Uri stagedUri;
  private int stagedMode = -1;
  private int canvasWidth;
  private int canvasHeight;
  private float ratio = 1f;
  private Bitmap blurBitmap;
  private Bitmap patternBitmap;

  public FreeItemEditor(Context context) {
    this.context = context.getApplicationContext();
    bgType = AppPreferences.getFreeBgMode(this.context);
    blurLevel = AppPreferences.getFreeBlurLevel(this.context);
    colorValue = AppPreferences.getPreferences(this.context).getInt("FreeBgColor", -1);
    patternUri = AppPreferences.getFreeBgPatternUri(this.context);
    BgModel model = BgManager.getModel(AppPreferences.getFreeBgGradientPosition(this.context));
    if (model != null) {
      gradient = DrawableLoader.loadDrawable(model.getPath(), model.getType());
    }
  }

  public synchronized void setUri(Uri uri) {
    stagedUri = uri;
  }

  /**
   * The staged custom picture, else the one in use.
   */
  public synchronized Uri getUri() {
    return stagedUri != null ? stagedUri : backgroundUri;
  }

  public synchronized void setMode(int mode) {
    stagedMode = mode;
  }

  /**
   * Takes the staged picture and type into use; the picture is blurred now, so this may run off
   * the main thread.
   */
  public synchronized void commit() {
    if (stagedUri != null) {
      backgroundUri = stagedUri;
      stagedUri = null;
      refresh();
    }
    if (stagedMode != -1) {
      bgType = stagedMode;
    }
    if (bgType == 2) {
      getBlurBitmap();
    }
  }

  /**
   * Drops what is staged and the output size of a save.
   */
  public synchronized void release() {
    stagedUri = null;
    stagedMode = -1;
    canvasWidth = 0;
    canvasHeight = 0;
    ratio = 1f;
  }

  /**
   * The size setBitmap draws at, and how many output pixels make one screen pixel.
   */
  public synchronized void setCanvasSize(int width, int height, float ratio) {
    this.canvasWidth = width;
    this.canvasHeight = height;
    this.ratio = ratio;
  }

  /**
   * Draws the background into bitmap, at the canvas size when one is set.
   */
  public synchronized void setBitmap(Bitmap bitmap) {
    Canvas canvas = new Canvas(bitmap);
    if (canvasWidth > 0 && canvasHeight > 0) {
      canvas.clipRect(0, 0, canvasWidth, canvasHeight);
    }
    draw(canvas);
  }

  /**
   * Draws the background over the whole canvas.
   */
  public synchronized void draw(Canvas canvas) {
    int w = canvasWidth > 0 ? canvasWidth : canvas.getWidth();
    int h = canvasHeight > 0 ? canvasHeight : canvas.getHeight();
    if (bgType == 16 && !BitmapUtils.isValid(patternBitmap)) {
      patternBitmap = BlurConfig.loadBitmap(context, patternUri, BLUR_SOURCE_SIZE);
    }
    BlurConfig.drawBackground(canvas, bgType, colorValue, bgType == 2 ? getBlurBitmap() : patternBitmap,
        gradient, ratio, w, h);
  }

  private Bitmap getBlurBitmap() {
    if (!BitmapUtils.isValid(blurBitmap)) {
      Bitmap source = backgroundUri != null
          ? BlurConfig.loadBitmap(context, backgroundUri, BLUR_SOURCE_SIZE) : null;
      FreeItem item = currentItem != null ? currentItem : firstPhoto();
      if (source != null) {
        blurBitmap = BlurConfig.blur(source, blurLevel);
        source.recycle();
      } else if (item != null && BitmapUtils.isValid(item.getBitmap())) {
        blurBitmap = BlurConfig.blur(item.getBitmap(), blurLevel);
      }
    }
    return blurBitmap;
  }

  private static FreeItem firstPhoto() {
    List<FreeItem> items = ItemUtils.getFreeItems();
    return items.isEmpty() ? null : items.get(0);
  }

  public synchronized int getBlurLevel() {
    return blurLevel;
  }

  public synchronized void setBlurLevel(int blurLevel) {
    if (this.blurLevel != blurLevel) {
      this.blurLevel = blurLevel;
      refresh();
    }
  }

  public synchronized int getBgType() {
    return bgType;
  }

  public synchronized void setBgType(int bgType) {
    this.bgType = bgType;
  }

  public synchronized int getColorValue() {
    return colorValue;
  }

  public synchronized void setColorValue(int colorValue) {
    this.colorValue = colorValue;
  }

  public synchronized void setGradient(Drawable gradient) {
    this.gradient = gradient;
  }

  /**
   * The custom picture the blur is made from; null when the blur uses a photo.
   */
  public synchronized Uri getBackgroundUri() {
    return backgroundUri;
  }

  public synchronized boolean hasCustomImage() {
    return patternUri != null;
  }

  /**
   * The pattern picture the tiles are made from.
   */
  public synchronized Uri getCustomImageUri() {
    return patternUri;
  }

  public synchronized void setCustomImageUri(Uri uri) {
    patternUri = uri;
    BitmapUtils.recycle(patternBitmap);
    patternBitmap = null;
  }

  /**
   * Photo thumbnails are offered as blur sources while the layout has photos.
   */
  public boolean isThumbnailEnabled() {
    return FreeItemManager.getInstance().getPhotoCount() > 0;
  }

  public synchronized FreeItem getCurrentItem() {
    return currentItem;
  }

  /**
   * Makes a photo the blur source in place of the custom picture.
   */
  public synchronized void setCurrentItem(FreeItem item) {
    currentItem = item;
    backgroundUri = null;
  }

  /**
   * Builds the blurred picture again on the next draw.
   */
  public synchronized void refresh() {
    BitmapUtils.recycle(blurBitmap);
    blurBitmap = null;
  }
}
