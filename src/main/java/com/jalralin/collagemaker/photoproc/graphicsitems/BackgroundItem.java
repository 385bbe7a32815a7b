/*
 * Holds and paints the collage background in whichever mode mBackgroundMode selects, and keeps the
 * mode, color, blur level, pattern URI and gradient in step with AppPreferences. The constructor
 * and loadBackground read these settings, and most setters write changes straight back. For the
 * blurred photo, updateSourceBitmap fills mBlurBitmap from a file URI or a source ImageItem, and
 * prepareSize decodes a temporary bitmap sized for the export. renderToBitmap then paints into the
 * export bitmap and recycles the working bitmaps. draw paints the same modes on screen under a
 * class-wide lock.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.log.Stopwatch;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.photoproc.drawable.DrawableUtils;
import com.jalralin.collagemaker.utils.ActionLogUtils;
import com.jalralin.collagemaker.utils.AppGlideContext;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.FileUtils;

public class BackgroundItem
  extends BaseBackgroundItem
{
  /**
   * Gradient for mode 8, built from a BgModel's start and end colors or set directly through
   * setDrawable.
   */
  protected Drawable mDrawable;
  // 1 or 4: color, 2: blurred image, 8: drawable, 16: tiled pattern
  protected int mBackgroundMode = 2;
  protected Uri mPatternUri = null;
  protected int mModelId;
  /**
   * Tile grid for mode 16, computed by updateTileCount; while both stay 0, drawTiles draws
   * nothing.
   */
  private int mTileCols = 0;
  private int mTileRows = 0;
  private Bitmap mPatternBitmap;
  /**
   * Photo the blur is built from when there is no file URI; setSourceItem and setCustomBlurUri
   * each clear the other's value.
   */
  private ImageItem mSourceItem;
  
  public BackgroundItem()
  {
    // A stored color default of -1 is opaque white in ARGB.
    mBackgroundMode = AppPreferences.getBackgroundMode(mContext, false);
    mBgColor = AppPreferences.getPreferences(mContext).getInt("ImageBGColor", -1);
    mPatternUri = AppPreferences.getBgPatternUri(mContext);
    // A blurred-photo background with no blur level gets level 2, and the default is persisted so
    // later reads agree.
    if ((mBackgroundMode == 2) && (mBlurLevel == -1))
    {
      mBlurLevel = 2;
      AppPreferences.setImageBgBlurLevel(mContext, 2);
    } 
    if (mBackgroundMode == 8) {
        // Only this path records mModelId; a missing model leaves mDrawable null, so drawDrawable
        // paints nothing.
        BgModel model = BgManager.getModel(mModelId = AppPreferences.getPatternGradientPosition(mContext));
        if (model == null) {
            Logger.debug("BackgroundItem", "initDrawable failed: model == null");
            return;
        } else {
            mDrawable = DrawableUtils.createGradient(model.getStart(), model.getEnd());
            return;
        }
    }
  }
  
  @Override
  public final void setBlurLevel(int blurLevel)
  {
    mBlurLevel = blurLevel;
  }
  
  public final void setSourceItem(ImageItem sourceItem)
  {
    // A null item is ignored, so the current source and custom URI stay as they are.
    if (sourceItem != null)
    {
      mSourceItem = sourceItem;
      mCustomBlurUri = null;
    }
  }
  
  public final ImageItem getSourceItem()
  {
    return mSourceItem;
  }
  
  public void setPatternUri(Uri patternUri)
  {
    mPatternUri = patternUri;
    AppPreferences.setBgPatternUri(mContext, mPatternUri);
  }
  
  public final Uri getPatternUri()
  {
    return mPatternUri;
  }
  
  public final void setBackgroundMode(int backgroundMode, boolean insert)
  {
    mBackgroundMode = backgroundMode;
    AppPreferences.setBackgroundMode(mContext, backgroundMode, insert);
  }
  
  public final int getBackgroundMode()
  {
    return mBackgroundMode;
  }
  
  public final void setModelId(int modelId)
  {
    mModelId = modelId;
  }
  
  public void setDrawable(Drawable drawable)
  {
    mDrawable = drawable;
  }

  /**
   * When insert is true and a mode was saved before a frame was applied (not -1), that mode and
   * its color are restored and the method returns at once, skipping the blur default and the
   * gradient rebuild.
   */
  void loadBackground(boolean insert) {
    mBackgroundMode = AppPreferences.getBackgroundModeBeforeFrame(mContext);
    if (insert && mBackgroundMode != -1) {
      mBgColor = AppPreferences.getBackgroundColorBeforeFrame(mContext);
      return;
    }
    mBackgroundMode = AppPreferences.getBackgroundMode(mContext, insert);
    if ((mBackgroundMode == 2) && (mBlurLevel == -1)) {
      mBlurLevel = 2;
      AppPreferences.setImageBgBlurLevel(mContext, mBlurLevel);
    }
    // Mode 4 always starts from white (-1), ignoring the stored color.
    if (mBackgroundMode == 4) {
      mBgColor = -1;
    }
    if (mBackgroundMode == 8) {
      BgModel model = BgManager.getModel(AppPreferences.getPatternGradientPosition(mContext));
      // A missing model leaves the previous mDrawable in place.
      if (model == null) {
        Logger.debug("BackgroundItem", "initDrawable failed: model == null");
        return;
      }
      mDrawable = DrawableUtils.createGradient(model.getStart(), model.getEnd());
    }
  }

  @Override
  public void setCustomBlurUri(Uri uri) {
    mCustomBlurUri = uri;
    // A non-null URI drops the source item; passing null keeps whatever source item is set.
    if (mCustomBlurUri != null) {
      mSourceItem = null;
    }
  }
  
  public final boolean isTiledMode()
  {
    return mBackgroundMode == 16;
  }
  
  private boolean isDrawableMode()
  {
    return mBackgroundMode == 8;
  }
  
  private boolean isColorMode()
  {
    return (mBackgroundMode == 1) || (mBackgroundMode == 4);
  }
  
  public final boolean isImageMode()
  {
    return mBackgroundMode == 2;
  }
  
  protected final boolean hasFileSource()
  {
    return getFileUri() != null;
  }
  
  public final void updateTileCount()
  {
    if (isTiledMode())
    {
      loadPatternBitmap();
      if (BitmapUtils.isValid(mPatternBitmap))
      {
        // number of pattern tiles needed to cover the whole item
        int itemWidth = mWidth;
        int itemHeight = mHeight;
        int patternWidth = mPatternBitmap.getWidth();
        int patternHeight = mPatternBitmap.getHeight();
        // Ceiling division so partial tiles at the edges count: a 1080-px item with a 256-px
        // pattern gives 1080/256 = 4 with remainder 56, so 5 columns.
        mTileCols = (itemWidth / patternWidth);
        if (itemWidth % patternWidth != 0) {
            mTileCols += 1;
        }
        mTileRows = (itemHeight / patternHeight);
        if (itemHeight % patternHeight != 0) {
            mTileRows += 1;
        }
      }
    }
    else
    {
      updateSourceBitmap();
      updateSize(mBgColor);
    }
  }
  
  /**
   * Expects mPatternUri to be set. A URI under this app's android.resource scheme is resolved to a
   * drawable id by resource name; anything else is decoded as a file path.
   */
  private void loadPatternBitmap()
  {
    if (mPatternUri.toString().startsWith("android.resource://" + AppGlideContext.getPackageName()))
    {
      BitmapUtils.recycle(mPatternBitmap);
      int resId = DimenUtils.getDrawableId(mContext, DimenUtils.getResName(mPatternUri.toString()));
      Logger.debug("BackgroundItem", "resId = " + resId);
      mPatternBitmap = BitmapUtils.decodeResource(mContext.getResources(), resId);
      return;
    }
    Logger.debug("BackgroundItem", "mPatternUri = " + mPatternUri);
    BitmapUtils.recycle(mPatternBitmap);
    mPatternBitmap = BitmapUtils.decodeFile(mPatternUri.toString());
  }
  
  @Override
  protected void updateSourceBitmap()
  {
    // A file URI that exists on disk wins, then a source item with a valid bitmap; if neither
    // applies, the existing bitmaps stay untouched.
    if ((hasFileSource()) && (FileUtils.isFileExists(getFileUri().getPath())))
    {
      mBlurBitmap = decodeBlurBitmap(getFileUri());
      return;
    }
    if ((mSourceItem != null) && (BitmapUtils.isValid(mSourceItem.getBitmap())))
    {
      // Rotation and matrix are copied so renderToBitmap can rebuild the blur from mSourceBitmap
      // with the same transform.
      mRotation = mSourceItem.getRotation();
      if  (ItemUtils.isImageItemValid(mSourceItem)) {
        mSourceMatrix.setValues(mSourceItem.getMatrixValues());
      }
      BitmapUtils.recycle(mPreviewBitmap);
      BitmapUtils.recycle(mBlurBitmap);
      mPreviewBitmap = processBitmap(mSourceItem.mBitmapHolder.getOriginalBitmap());
      mBlurBitmap = processBitmap(mSourceItem.getBitmap());
      return;
    }
  }
  
  /**
   * Returns the blurred, EXIF-rotated decode of uri and also stores it in mBlurBitmap. Falls back
   * to processing the holder's bitmap when uri is null, the bounds cannot be read or the sampled
   * decode returns null.
   */
  protected final Bitmap decodeBlurBitmap(Uri uri)
  {
    if (uri != null)
    {
      mExifDegree = BitmapUtils.getExifDegree(mContext, uri);

      Stopwatch.start();
      Stopwatch.lap("get exifDegree");

      BitmapFactory.Options options = new BitmapFactory.Options();
      // Bounds-only decode fills in the original size without allocating pixels; the sample size
      // here and in prepareSize depends on it.
      options.inJustDecodeBounds = true;
      BitmapUtils.decodeBounds(mContext, uri, options);
      mOrgHeight = options.outHeight;
      mOrgWidth = options.outWidth;
      Logger.debug("BackgroundItem", "blurBgOrgImageHeight=" + mOrgHeight + ", blurBgOrgImageWidth=" + mOrgWidth);
      // BitmapFactory reports -1 for both dimensions when the bounds cannot be read, which sends
      // control to the fallback.
      if ((mOrgHeight >= 0) && (mOrgWidth >= 0))
      {
        options.inSampleSize = BitmapUtils.calcInSampleSize(mWidth, mHeight, mOrgWidth, mOrgHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapUtils.decodeSampled(mContext, uri, options, 1);
        if (bitmap != null)
        {
          Matrix matrix = new Matrix();
          if (mExifDegree != 0) {
            matrix.postRotate(mExifDegree, 0.0F, 0.0F);
          }
          float scale = ItemUtils.getBlurScale(mContext, ItemUtils.isPortrait());
          mBlurBitmap = DimenUtils.transformBitmap(bitmap, mBlurLevel, mExifDegree, matrix, scale);
          return mBlurBitmap;
        }
      }
    }
    return processBitmap(mBitmapHolder.getBitmap());
  }
  
  /**
   * Must follow prepareSize, which supplies mTempBitmap. Afterwards the source, temp and blur
   * bitmaps are recycled, so the on-screen blur needs rebuilding before the next image-mode draw.
   */
  @Override
  public final void renderToBitmap(Bitmap bitmap)
  {
    ActionLogUtils.log("BackgroundItem/Save");
    
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    // Blend mode 7 leaves the target without any background.
    if (mBlendMode == 7) {
        canvas.drawColor(Color.TRANSPARENT);
    } else {
        if (isColorMode()) {
            canvas.drawColor(mBgColor);
        }
        if (isImageMode()) {
            // Rebuilds a blur that an earlier render recycled: from mTempBitmap with the EXIF
            // rotation if prepareSize decoded one, otherwise from mSourceBitmap.
            if (!BitmapUtils.isValid(mBlurBitmap)) {
                Matrix matrix = new Matrix();
                if ((mExifDegree != 0) && (getFileUri() != null)) {
                    matrix.postRotate(mExifDegree, 0.0F, 0.0F);
                }
                float scale = ItemUtils.getBlurScale(mContext, ItemUtils.isPortrait());
                if (BitmapUtils.isValid(mTempBitmap)) {
                    mBlurBitmap = DimenUtils.transformBitmap(mTempBitmap, mBlurLevel, mExifDegree, matrix, scale);
                } else {
                    // reset and set discard the EXIF rotation, so only the source item's matrix
                    // applies here.
                    matrix.reset();
                    matrix.set(mSourceMatrix);
                    mBlurBitmap = DimenUtils.transformBitmap(mSourceBitmap, mBlurLevel, (int) mRotation, matrix, scale);
                }
            }
            if (BitmapUtils.isValid(mBlurBitmap)) {
                // The whole blur bitmap is stretched to fill the output, whatever the two aspect
                // ratios are.
                Rect srcRect = new Rect(0, 0, mBlurBitmap.getWidth(), mBlurBitmap.getHeight());
                RectF dstRect = new RectF(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(mBlurBitmap, srcRect, dstRect, paint);
            }
        }
        if (isTiledMode()) {
            Matrix matrix = new Matrix();
            // Tile counts were computed for mWidth x mHeight, so the canvas is scaled to the
            // output: a 1080-wide item saved at 2160 px draws every tile at scale 2.
            matrix.postScale(canvas.getWidth() * 1.0F / mWidth, canvas.getHeight() * 1.0F / mHeight, 0.0F, 0.0F);
            canvas.save();
            canvas.concat(matrix);
            drawTiles(canvas);
            canvas.restore();
        }
        if (isDrawableMode()) {
            drawDrawable(canvas);
        }
        BitmapUtils.recycle(mSourceBitmap);
        BitmapUtils.recycle(mTempBitmap);
        BitmapUtils.recycle(mBlurBitmap);
    }
  }
  
  @Override
  public final void onVisibilityChanged(boolean isVisible)
  {
  }
  
  @Override
  public final void draw(Canvas canvas)
  {
    // The lock is on the class object, so draws of all BackgroundItem instances are serialized.
    synchronized (BackgroundItem.class)
    {
        // Flags 3 combine anti-aliasing (1) and bitmap filtering (2).
        Paint paint = new Paint(3);

        if (isColorMode()) {
            canvas.drawColor(mBgColor);
        }
        if (isImageMode()) {
            // The preview is used only while previewing without a file source; a file-based
            // background always shows the blurred bitmap.
            Bitmap bitmap = (mUsePreview && !hasFileSource()) ? this.mPreviewBitmap : mBlurBitmap;
            if (BitmapUtils.isValid(bitmap)) {
                super.drawBitmapWithPaint(bitmap, canvas, paint);
            }
        }
        if (isTiledMode()) {
            drawTiles(canvas);
        }
        if (isDrawableMode()) {
            drawDrawable(canvas);
        }
        return;
    }
  }
  
  private void drawDrawable(Canvas canvas)
  {
    if (mDrawable != null)
    {
      mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      mDrawable.draw(canvas);
    }
  }
  
  private void drawTiles(Canvas canvas)
  {
    if (!BitmapUtils.isValid(mPatternBitmap)) {
      loadPatternBitmap();
    }
    if (BitmapUtils.isValid(mPatternBitmap))
    {
      // Matching the canvas density makes Canvas draw the pattern at its pixel size instead of
      // rescaling it.
      mPatternBitmap.setDensity(canvas.getDensity());
      for (int i = 0; i < mTileRows; i++)
      {
        int j = 0;
        while (j < mTileCols)
        {
          // Tile (i, j) starts j pattern widths across and i heights down; the last row and column
          // may overhang the item edge.
          canvas.drawBitmap(mPatternBitmap, mPatternBitmap.getWidth() * j, mPatternBitmap.getHeight() * i, null);
          j += 1;
        }
      }
    }
  }
  
  @Override
  protected final void drawBitmapWithPaint(Bitmap bitmap, Canvas canvas, Paint paint)
  {
    super.drawBitmapWithPaint(bitmap, canvas, paint);
  }
  
  @Override
  protected final void applyDefaultColor()
  {
    // The color is applied only when a refresh is pending and no blur level is set.
    if ((mNeedsRefresh) && (mBlurLevel == -1)) {
      applyColor(mBgColor);
    }
  }
  
  /**
   * Always returns 0. A file background's temp decode uses mOrgWidth and mOrgHeight, so
   * decodeBlurBitmap must already have run.
   */
  @Override
  public final int prepareSize(int width, int height)
  {
      updateSize(getBackgroundColor());

      if (isImageMode()) {
          if (getFileUri() != null) {
              int size = computeSize(width, height);
              BitmapFactory.Options options = new BitmapFactory.Options();
              // With blur level -1 nothing is decoded and mTempBitmap stays null, so
              // renderToBitmap falls back to mSourceBitmap.
              mTempBitmap = null;
              if (mBlurLevel != -1) {
                  if (mBlurLevel != 0) {
                      // A blurred result needs little detail, so the target is capped: a computed
                      // size of 2160 becomes 320 and sampling aims at 320 x 320. Level 0 samples
                      // for the full output size.
                      size = Math.min(320, size);
                      options.inSampleSize = BitmapUtils.calcInSampleSize(size, size, mOrgWidth, mOrgHeight);
                  } else {
                      options.inSampleSize = BitmapUtils.calcInSampleSize(width, height, mOrgWidth, mOrgHeight);
                  }
                  mTempBitmap = BitmapUtils.decodeSampled(mContext, getFileUri(), options, 1);
              }
          } else if (mSourceItem != null) {
              mSourceItem.prepareSize(width, height);
              if (BitmapUtils.isValid(mSourceItem.getScaledBitmap())) {
                  mBlurBitmap = processBitmap(mSourceItem.getScaledBitmap());
              }
          }
      }
      return 0;
  }

  @Override
  public void saveState() {
    super.saveState();
    // Removing the key stops an older saved URI from coming back on restore.
    if (mCustomBlurUri != null)
      mSavedState.putString("mCustomBlurBgUri", mCustomBlurUri.toString());
    else {
      mSavedState.remove("mCustomBlurBgUri");
    }
    mSavedState.putInt("mBackgroundMode", mBackgroundMode);
    mSavedState.putString("mPatternUri", mPatternUri.toString());
  }

  @Override
  public void restoreState() {
    super.restoreState();
    String url = mSavedState.getString("mCustomBlurBgUri");
    if (!TextUtils.isEmpty(url)) {
      mCustomBlurUri = Uri.parse(url);
    } else {
      mCustomBlurUri = null;
    }
    // Without a saved mode, portrait layouts default to the blurred photo (2) and others to color
    // mode 4.
    mBackgroundMode = mSavedState.getInt("mBackgroundMode", ItemUtils.isPortrait() ? 2 : 4);
    url = mSavedState.getString("mPatternUri");
    if (TextUtils.isEmpty(url)) {
      mPatternUri = AppPreferences.getBgPatternUri(mContext);
    } else
      mPatternUri = Uri.parse(url);
  }
}
