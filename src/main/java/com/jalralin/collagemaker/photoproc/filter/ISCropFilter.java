package com.jalralin.collagemaker.photoproc.filter;

import android.graphics.RectF;

/**
 * The result of a crop: the kept part of the photo as fractions (0..1) of its width and height,
 * and the width/height ratio of that part in pixels.
 */
public class ISCropFilter {
  private final RectF cropRect;
  private final float cropRatio;

  public ISCropFilter(RectF cropRect, float cropRatio) {
    this.cropRect = new RectF(cropRect);
    this.cropRatio = cropRatio;
  }

  public RectF getCropRect() {
    return cropRect;
  }

  public float getCropRatio() {
    return cropRatio;
  }

  @Override
  public String toString() {
    return "ISCropFilter{cropRect=" + cropRect + ", cropRatio=" + cropRatio + "}";
  }
}
