package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Canvas;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;

/**
 * A photo of the free-style layout as the save sees it: the file it comes from, its size
 * (baseSize, the longer side in layout pixels), its centre (x, y) and the size of the canvas it
 * is placed on (canvasWidth x canvasHeight).
 */
public abstract class FreeItemBase extends GraphicItem {
  public int baseSize;
  public String path;
  public int canvasWidth;
  public int canvasHeight;
  public float x;
  public float y;

  public FreeItemBase getBase() {
    return this;
  }

  /**
   * Draws the photo as it is set, with no further processing.
   */
  public abstract void drawOn(Canvas canvas);
}
