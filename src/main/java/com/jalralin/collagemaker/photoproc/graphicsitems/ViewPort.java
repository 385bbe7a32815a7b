/*
 * Holds one collage cell as a polygon whose points are percentages (0 to 100) of the canvas size.
 * applyPoints stores the points and canvas settings and records the bounds of the raw percentage
 * points. It then builds mShape by scaling the points to pixels, insetting them and rounding the
 * corners, and marks the cell irregular if the result is not convex. getScaledShape and
 * getScaledBounds build the same shape for another canvas size without touching the stored points.
 * The default constructor leaves mShape null until setPoints is called.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.jalralin.baseutils.geometry.ItemMatrixInfo;
import com.jalralin.baseutils.geometry.PolygonShape;
import com.jalralin.baseutils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewPort
{
  /**
   * Bounds of the unscaled percentage points, not pixels.
   */
  private RectF mBounds;
  private float mCanvasHeight;
  private float mCanvasWidth;
  private float mInsetPx = 0.0F;
  private boolean mIrregular = false;
  private float mOffsetX;
  private float mOffsetY;
  /**
   * Filled here only by setOutputPoints; nothing derives it from mPoints.
   */
  private List<PointF> mOutputPoints = new ArrayList();
  private List<PointF> mPoints = new ArrayList();
  private float mInsetRatio = 0.0F;
  private float mRoundRatio = 0.0F;
  private PolygonShape mShape;
  
  public ViewPort() {}
  
  public ViewPort(List<PointF> points, float canvasWidth, float canvasHeight, float insetRatio, float roundRatio, float offsetX, float offsetY)
  {
    applyPoints(points, canvasWidth, canvasHeight, insetRatio, roundRatio, offsetX, offsetY);
  }
  
  // Scales the percentage points to the canvas size, then insets and rounds the polygon
  private PolygonShape buildShape(float canvasWidth, float canvasHeight, float insetRatio, float roundRatio)
  {
    PolygonShape shape = new PolygonShape(canvasWidth, canvasHeight);
    int i = 0;
    while (i < mPoints.size())
    {
      PointF point = mPoints.get(i);
      float x = point.x * canvasWidth / 100.0F;
      float y = point.y * canvasHeight / 100.0F;
      shape.addPoint(new PointF(x, y));
      i += 1;
    }
    shape.close();
    // The inset is insetRatio percent of the smaller canvas side: ratio 2 on 1000 x 800 gives
    // min(20, 16) = 16 px. Storing it in mInsetPx means getScaledShape and getScaledBounds
    // overwrite it too.
    mInsetPx = Math.min(insetRatio * canvasWidth / 100.0F, insetRatio * canvasHeight / 100.0F);
    Logger.debug("ViewPort", "adjustPolygon d=" + mInsetPx);
    RectF bounds = shape.getBounds();
    // The radius is roundRatio times half the shorter side of the unadjusted bounds: 500 x 400
    // with ratio 0.2 gives 40 px.
    float radius = Math.min(bounds.width(), bounds.height()) * roundRatio / 2.0F;
    Logger.debug("ViewPort", "adjustPolygon r=" + radius);
    shape.adjust(mInsetPx, radius, false);
    return shape;
  }
  
  public final RectF getScaledBounds(float canvasWidth, float canvasHeight)
  {
    return buildShape(canvasWidth, canvasHeight, mInsetRatio, mRoundRatio).getBounds();
  }
  
  public final PolygonShape getScaledShape(float canvasWidth, float canvasHeight)
  {
    return buildShape(canvasWidth, canvasHeight, mInsetRatio, mRoundRatio);
  }
  
  /**
   * Needs mShape, which applyPoints sets, as do getPath and getCenter; contains and getShapeNodes
   * return false or null instead while it is unset.
   */
  public final RectF getBounds()
  {
    return mShape.getBounds();
  }
  
  public final Path getPath()
  {
    return mShape;
  }
  
  public final boolean contains(PointF point)
  {
    if (mShape != null) {
      return mShape.contains(point);
    }
    return false;
  }
  
  public final List<PointF> getPoints()
  {
    // The live list; in-place edits reach mShape only after setExtendPoints or setPoints, and
    // getPointsCopy gives detached points.
    return mPoints;
  }

  /**
   * The corners (0: left-top, 1: right-top, 2: right-bottom, 3: left-bottom), live like getPoints.
   */
  public final List<PointF> getAnchorPoints()
  {
    return mPoints;
  }

  /**
   * The corners an edge drag moves in place; setExtendPoints then rebuilds the shape from them.
   */
  public final List<PointF> getExtendPoints()
  {
    return mPoints;
  }

  public final void setExtendPoints(List<PointF> points)
  {
    // applyPoints clears mPoints before adding, so it must get a copy of the list.
    applyPoints(new ArrayList<>(points), mCanvasWidth, mCanvasHeight, mInsetRatio, mRoundRatio, mOffsetX, mOffsetY);
  }

  public final float getBorderWidth()
  {
    return getInset();
  }

  /**
   * Same percentage-to-pixel scaling as buildShape but with no inset or rounding, so it gives the
   * bounds of the unadjusted polygon.
   */
  public final RectF computeScaledBounds(float canvasWidth, float canvasHeight) {
      PolygonShape scaledShape = new PolygonShape(canvasWidth, canvasHeight);
      for (int i = 0; i < mPoints.size(); i++) {
          PointF point = mPoints.get(i);
          float x = point.x * canvasWidth;
          float y = point.y * canvasHeight;
          scaledShape.addPoint(new PointF(x / 100.0f, y / 100.0f));
      }
      scaledShape.close();
      return scaledShape.getBounds();
  }
  
  public final List<PointF> getOutputPoints()
  {
    return mOutputPoints;
  }
  
  public final void setOutputPoints(List<PointF> points)
  {
    mOutputPoints.clear();
    mOutputPoints.addAll(points);
  }
  
  public final PointF getCenter()
  {
    return mShape.getCenter();
  }
  
  public final float getInset()
  {
    return mInsetPx;
  }
  
  public final RectF getOriginalBounds()
  {
    return mBounds;
  }
  
  public final boolean isIrregular()
  {
    return mIrregular;
  }
  
  public final List<ItemMatrixInfo> getShapeNodes()
  {
    if (mShape != null) {
      return mShape.getNodes();
    }
    return null;
  }
  
  public final RectF getShapeBounds()
  {
    return mShape.getBounds();
  }
  
  public final float getRoundRatio()
  {
    return mRoundRatio;
  }
  
  public final List<PointF> getPointsCopy()
  {
    List<PointF> copies = new ArrayList<>();
    Iterator<PointF> iterator = mPoints.iterator();
    while (iterator.hasNext())
    {
      PointF point = iterator.next();
      copies.add(new PointF(point.x, point.y));
    }
    return copies;
  }
  
  public final void setPoints(List<PointF> points, float canvasWidth, float canvasHeight, float insetRatio, float roundRatio, float offsetX, float offsetY) {
      applyPoints(points, canvasWidth, canvasHeight, insetRatio, roundRatio, offsetX, offsetY);
  }

  private void applyPoints(List<PointF> points, float canvasWidth, float canvasHeight, float insetRatio, float roundRatio, float offsetX, float offsetY) {
      boolean irregular = false;
      mPoints.clear();
      mPoints.addAll(points);
      mCanvasWidth = canvasWidth;
      mCanvasHeight = canvasHeight;
      mOffsetX = offsetX;
      mOffsetY = offsetY;
      mInsetRatio = insetRatio;
      mRoundRatio = roundRatio;

      Path path = new Path();
      RectF bounds = new RectF();

      for (int i = 0; i < mPoints.size(); i++) {
          PointF p = mPoints.get(i);
          if (i == 0) {
              path.moveTo(p.x, p.y);
          } else {
              path.lineTo(p.x, p.y);
          }
      }
      path.close();
      path.computeBounds(bounds, true);

      mBounds = bounds;

      // The shape is rebuilt in full on every call, which also refreshes mInsetPx.
      mShape = buildShape(mCanvasWidth, mCanvasHeight, mInsetRatio, mRoundRatio);
      if (!mShape.isConvex()) {
          irregular = true;
      }
      mIrregular = irregular;
      Logger.debug("ViewPort", "mIsIrregular=" + mIrregular);
      Logger.debug("ViewPort", "[mCanvasWidth, mCanvasHeight]=[" + mCanvasWidth + ", " + mCanvasHeight + "], getBounds=" + mShape.getBounds());
  }
  
  @Override
  protected final Object clone()
  {
    ViewPort copy = new ViewPort();
    // The lists are new but hold the same PointF objects, so moving a point in place affects both
    // copies.
    copy.mPoints = new ArrayList(mPoints);
    copy.mBounds = new RectF(mBounds);
    copy.mCanvasWidth = mCanvasWidth;
    copy.mCanvasHeight = mCanvasHeight;
    copy.mOffsetX = mOffsetX;
    copy.mOffsetY = mOffsetY;
    copy.mInsetRatio = mInsetRatio;
    copy.mRoundRatio = mRoundRatio;
    copy.mIrregular = mIrregular;
    copy.mInsetPx = mInsetPx;
    copy.mOutputPoints = new ArrayList(mOutputPoints);
    // The shape is rebuilt from the copied settings rather than shared.
    copy.mShape = buildShape(mCanvasWidth, mCanvasHeight, mInsetRatio, mRoundRatio);
    return copy;
  }
}
