package com.jalralin.collagemaker.photoproc.glitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.utils.BitmapUtils;

import java.util.List;

/**
 * A batch picture with its filter and border: the photo is filtered, then fitted inside its
 * frame, the cell of the layout template inset by the border.
 */
public class GLItem extends GLImageItem {
  private final float rotation;
  private byte filterType;
  private FilterProperty filterProperty = new FilterProperty();
  // the frame as fractions of the picture's width and height
  private final RectF frame = new RectF(0f, 0f, 1f, 1f);
  private Bitmap filteredPhoto;

  GLItem(Uri uri, int width, int height, float border) {
    super(uri, width, height);
    this.rotation = BitmapUtils.getExifDegree(context, uri);
    frame.set(border / width, border / height, 1f - border / width, 1f - border / height);
  }

  public Uri getUri() {
    return uri;
  }

  /**
   * The EXIF rotation of the photo file in degrees.
   */
  public float getRotation() {
    return rotation;
  }

  /**
   * The longest side the photo is loaded at.
   */
  public int getTargetSize() {
    return Math.max(width, height);
  }

  public byte getFilterType() {
    return filterType;
  }

  public void setFilterType(byte filterType) {
    this.filterType = filterType;
    refresh();
  }

  public FilterProperty getFilterProperty() {
    return filterProperty;
  }

  public void setFilterProperty(FilterProperty filterProperty) {
    this.filterProperty = filterProperty != null ? filterProperty : new FilterProperty(filterType);
    refresh();
  }

  /**
   * Sets the frame from a template cell (points in 0..100 units of a w x h picture) shrunk by
   * border pixels on every side.
   */
  public void applyBorder(List<PointF> templatePoints, float border, int w, int h) {
    if (templatePoints == null || templatePoints.isEmpty() || w <= 0 || h <= 0) {
      return;
    }
    RectF cell = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
    for (PointF point : templatePoints) {
      cell.union(point.x * w / 100f, point.y * h / 100f);
    }
    cell.inset(border, border);
    if (cell.width() > 0 && cell.height() > 0) {
      frame.set(cell.left / w, cell.top / h, cell.right / w, cell.bottom / h);
    }
  }

  /**
   * Marks the picture out of date, the filtered photo included.
   */
  @Override
  public synchronized void refresh() {
    BitmapUtils.recycle(filteredPhoto);
    filteredPhoto = null;
    super.refresh();
  }

  @Override
  protected void drawPhoto(Canvas canvas, int w, int h, Bitmap source, boolean previewSize) {
    Bitmap filtered;
    if (previewSize) {
      if (!BitmapUtils.isValid(filteredPhoto)) {
        filteredPhoto = filterProperty.apply(source);
      }
      filtered = filteredPhoto;
    } else {
      filtered = filterProperty.apply(source);
    }
    RectF target = new RectF(frame.left * w, frame.top * h, frame.right * w, frame.bottom * h);
    Matrix matrix = new Matrix();
    matrix.setRectToRect(new RectF(0, 0, filtered.getWidth(), filtered.getHeight()), target,
        Matrix.ScaleToFit.CENTER);
    canvas.drawBitmap(filtered, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    if (!previewSize) {
      filtered.recycle();
    }
  }

  @Override
  synchronized void release() {
    super.release();
    refresh();
  }
}
