package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.utils.BitmapUtils;

/**
 * A photo of the free-style layout. It is shown baseWidth x baseHeight layout pixels large
 * around its centre (x, y), turned by mRotation, and drawn mScale times larger (1 on screen; the
 * save sets the output scale). fit is the number of bitmap pixels per layout pixel. The matrix of
 * GraphicItem is kept in step, so hit tests and corner points see the photo as drawn.
 */
public class FreeItem extends FreeItemBase {
  private static final int MAX_SIZE = 4096;
  private Bitmap bitmap;
  // the bitmap with the filter, as shown on screen
  private Bitmap filtered;
  private int sampleSize = 1;
  private float baseWidth;
  private float baseHeight;
  private float fit = 1f;
  private NinePatchDrawable shadow;
  // width of the white frame around the photo, as a share of its longer side
  private float borderRatio;
  private FilterItem filter = new FilterItem(0);

  /**
   * A photo of file path, baseSize layout pixels on its longer side, centred at (x, y) on a
   * canvas of canvasWidth x canvasHeight.
   */
  public FreeItem(String path, int baseSize, float x, float y, int canvasWidth, int canvasHeight) {
    this.path = path;
    this.baseSize = baseSize;
    this.x = x;
    this.y = y;
    this.canvasWidth = canvasWidth;
    this.canvasHeight = canvasHeight;
  }

  public FilterItem getFilter() {
    return filter;
  }

  /**
   * The filter the photo is shown and saved with; null means none.
   */
  public void setFilter(FilterItem filter) {
    this.filter = filter != null ? filter : new FilterItem(0);
    filtered = null;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * The longest side worth decoding: the photo file's own size as far as it is known.
   */
  public int getMaxSize() {
    if (!BitmapUtils.isValid(bitmap)) {
      return MAX_SIZE;
    }
    return Math.min(MAX_SIZE, Math.max(bitmap.getWidth(), bitmap.getHeight()) * sampleSize);
  }

  public float getBaseWidth() {
    return baseWidth;
  }

  public float getBaseHeight() {
    return baseHeight;
  }

  /**
   * Back to layout scale (1).
   */
  public void reset() {
    setScale(1.0);
  }

  @Override
  public void setScale(double scale) {
    super.setScale(scale);
    updateMatrix();
  }

  /**
   * Sets how many bitmap pixels make one layout pixel.
   */
  public void fitScale(float fit) {
    this.fit = fit > 0 ? fit : 1f;
    updateMatrix();
  }

  public void setShadowDrawable(NinePatchDrawable shadow) {
    this.shadow = shadow;
  }

  public void setBorderRatio(float borderRatio) {
    this.borderRatio = borderRatio;
  }

  /**
   * Sets the photo. inSampleSize is the sample size it was decoded at. With keepFit the current
   * fit scale stays (the caller set it for this bitmap); otherwise the photo is fitted to
   * baseSize on its longer side.
   */
  public void setBitmap(Bitmap bitmap, int inSampleSize, boolean keepFit) {
    this.bitmap = bitmap;
    filtered = null;
    this.sampleSize = Math.max(1, inSampleSize);
    if (bitmap != null) {
      mWidth = bitmap.getWidth();
      mHeight = bitmap.getHeight();
      if (!keepFit) {
        float longer = Math.max(mWidth, mHeight);
        baseWidth = baseSize * mWidth / longer;
        baseHeight = baseSize * mHeight / longer;
        fit = longer / baseSize;
      }
    }
    updateMatrix();
  }

  /**
   * Moves the centre, but not off the canvas.
   */
  @Override
  public void moveBy(float dx, float dy) {
    x = canvasWidth > 0 ? Math.max(0, Math.min(canvasWidth, x + dx)) : x + dx;
    y = canvasHeight > 0 ? Math.max(0, Math.min(canvasHeight, y + dy)) : y + dy;
    updateMatrix();
  }

  @Override
  public void scaleAround(float factor, float px, float py) {
    baseWidth *= factor;
    baseHeight *= factor;
    baseSize = Math.round(Math.max(baseWidth, baseHeight));
    fit /= factor;
    x = px + (x - px) * factor;
    y = py + (y - py) * factor;
    updateMatrix();
  }

  @Override
  public void rotateAround(float degrees, float px, float py) {
    addRotation(degrees);
    float[] centre = {x, y};
    Matrix turn = new Matrix();
    turn.setRotate(degrees, px, py);
    turn.mapPoints(centre);
    x = centre[0];
    y = centre[1];
    updateMatrix();
  }

  /**
   * On screen the photo is shown with its filter, applied once per bitmap and filter.
   */
  @Override
  public void draw(Canvas canvas) {
    if (!BitmapUtils.isValid(bitmap)) {
      return;
    }
    if (!BitmapUtils.isValid(filtered)) {
      filtered = filter.applyFilter(bitmap);
    }
    drawBitmap(canvas, filtered);
  }

  @Override
  public void drawOn(Canvas canvas) {
    drawBitmap(canvas, bitmap);
  }

  private void drawBitmap(Canvas canvas, Bitmap source) {
    if (!BitmapUtils.isValid(source) || !isShown()) {
      return;
    }
    // x and y are public and may have changed since the last update.
    updateMatrix();
    canvas.save();
    canvas.concat(mMatrix);
    float frame = borderRatio * Math.max(mWidth, mHeight);
    if (shadow != null) {
      Rect padding = new Rect();
      shadow.getPadding(padding);
      // The padding is in screen pixels; the content is in bitmap pixels.
      float unit = fit / Math.max(mScale, 0.0001f);
      shadow.setBounds(-Math.round(frame + padding.left * unit), -Math.round(frame + padding.top * unit),
          mWidth + Math.round(frame + padding.right * unit), mHeight + Math.round(frame + padding.bottom * unit));
      shadow.draw(canvas);
    }
    if (frame > 0) {
      Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      framePaint.setColor(Color.WHITE);
      canvas.drawRect(-frame, -frame, mWidth + frame, mHeight + frame, framePaint);
    }
    canvas.drawBitmap(source, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    canvas.restore();
  }

  /**
   * Bitmap pixels to canvas: centred on the origin, shrunk by fit to layout pixels, scaled by
   * mScale, turned and moved to (x, y).
   */
  private void updateMatrix() {
    mMatrix.reset();
    mMatrix.postTranslate(-mWidth / 2f, -mHeight / 2f);
    float scale = mScale / fit;
    mMatrix.postScale(scale, scale);
    mMatrix.postRotate(mRotation);
    mMatrix.postTranslate(x, y);
    updatePoints();
  }

}
