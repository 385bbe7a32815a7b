/*
 * Makes a see-through, blurred copy of an ImageItem and draws it clipped to its own bounds.
 * fromImageItem copies the source's geometry, flags and viewport into a new item, using a new
 * Matrix, a new Path and a cloned ViewPort, and gives both bitmap slots the source's current
 * bitmap. The copy never reports a hit in containsPoint, and moveBy shifts its path and bounds
 * along with the base item's move.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ErrorReporter;

public final class TranslucentImageItem
  extends ImageItem
{
  public static TranslucentImageItem fromImageItem(ImageItem imageItem)
  {
    if (imageItem == null)
    {
      Logger.debug("TranslucentImageItem", "gridImageItem is null, and return");
      return null;
    }
    TranslucentImageItem item = new TranslucentImageItem();
    item.mContext = imageItem.getContext();
    item.mMatrix = new Matrix(imageItem.getMatrix());
    item.mPivotX = imageItem.getPivotX();
    item.mRotation = imageItem.getRotation();
    item.mWidth = imageItem.getWidth();
    item.mHeight = imageItem.getHeight();
    item.mFlipX = imageItem.mFlipX;
    item.mBorderWidth = imageItem.getBorderWidth();
    item.mSrcValues = DimenUtils.copyArray(imageItem.mSrcValues);
    item.mMatrixValues = DimenUtils.copyArray(imageItem.mMatrixValues);
    item.mVisible = imageItem.isVisible();
    item.mInverted = imageItem.isInverted();
    item.mTouchable = imageItem.isTouchable();
    item.mBitmapHolder.setBitmap(imageItem.getBitmap());
    item.mBitmapHolder.setOriginalBitmap(imageItem.getBitmap());
    item.mScaleFactor = imageItem.getScaleFactor();
    item.mBlurLevel = imageItem.getBlurLevel();
    item.mNeedsRefresh = imageItem.isNeedsRefresh();
    item.mViewPort = (ViewPort)imageItem.getViewPort().clone();
    item.mPath = new Path(imageItem.mPath);
    item.mBounds.set(imageItem.mViewPort.getBounds());
    item.mSelected = imageItem.isSelected();
    // The copy is always unlocked, whatever the source's state.
    item.mLocked = false;
    item.mShowBorder = imageItem.isShowBorder();
    item.mFrozen = imageItem.isFrozen();
    item.mBorderColor = imageItem.getBorderColor();
    item.mViewWidth = imageItem.getViewWidth();
    item.mViewHeight = imageItem.getViewHeight();
    item.mOffsetX = imageItem.getOffsetX();
    item.mOffsetY = imageItem.getOffsetY();
    float[] offset = null;
    // The copied matrix is shifted by the bounds centre minus entries 8 and 9 of the matrix values
    // only for a valid source with bounds; otherwise it stays equal to the source's matrix.
    if (ItemUtils.isImageItemValid(imageItem))
    {
      RectF bounds = imageItem.getBounds();
      if (bounds != null) {
        offset = new float[] { bounds.centerX() - imageItem.mMatrixValues[8], bounds.centerY() - imageItem.mMatrixValues[9] };
      }
    }
    if (offset != null) item.getMatrix().postTranslate(offset[0], offset[1]);
    return item;
  }
  
  private final RectF mBounds = new RectF();
  private BlurMaskFilter mBlurFilter = new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL);
  
  @Override
  public final RectF getBounds()
  {
    // Scales the stored bounds around the view centre once per refresh; clearing the flag first
    // stops repeated calls from compounding. Example: factor 1.5 in a 1000 x 800 view maps a left
    // edge at 400 to 500 + (400 - 500) x 1.5 = 350.
    if (mNeedsRefresh)
    {
      mNeedsRefresh = false;
      float centerX = mViewWidth / 2.0F;
      float centerY = mViewHeight / 2.0F;
      RectF scaledBounds = new RectF();
      Matrix matrix = new Matrix();
      updateScale(mScaleFactor, centerX, centerY);
      matrix.postScale(mScaleFactor, mScaleFactor, centerX, centerY);
      matrix.mapRect(scaledBounds, mBounds);
      mBounds.set(scaledBounds);
    }
    return mBounds;
  }
  
  @Override
  protected final Path getPath()
  {
    return mPath;
  }
  
  @Override
  public final boolean containsPoint(float x, float y)
  {
    // Always false, so touches never select this item.
    return false;
  }
  
  @Override
  public final void moveBy(float dx, float dy)
  {
    super.moveBy(dx, dy);
    mPath.offset(dx, dy);
    mBounds.offset(dx, dy);
  }
  
  @Override
  public final void draw(Canvas canvas)
  {
    synchronized (ImageItem.class)
    {
        if (BitmapUtils.isValid(mBitmapHolder.getBitmap())) {
            if (mBlendMode == 7) {
                canvas.drawColor(Color.TRANSPARENT);
            }
            canvas.save();
            canvas.clipRect(getBounds());
            try {
                // Alpha 191 of 255 is about 75 percent opacity, and the mask filter blurs the
                // edges with radius 10.
                mPaint.setAlpha(191);
                mPaint.setMaskFilter(mBlurFilter);
                canvas.drawBitmap(mBitmapHolder.getBitmap(), mMatrix, mPaint);
            } catch (Exception e) {
                ErrorReporter.log(mContext, e, "mBitmap=" + mBitmapHolder);
            }
            canvas.restore();
        }
        return;
    }
  }
}
