package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.filter.FilterItem;
import com.jalralin.collagemaker.photoproc.filter.ISCropFilter;
import com.jalralin.collagemaker.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One photo in a cell of the grid. The cell is mViewPort, a polygon in view pixels; the photo is
 * drawn clipped to it through mMatrix. The base scale fits (position mode 1) or fills (modes 2
 * and 7) the cell; getScale() is the base scale times the user's zoom.
 */
public class ImageItem extends GraphicItem {
    private static final String TAG = "ImageItem";
    private static final int THUMBNAIL_SIZE = 200;

    protected float mPivotX;
    protected float mPivotY;
    /** horizontal mirror */
    protected boolean mFlipX;
    /** vertical mirror */
    protected boolean mInverted;
    /** space around the cell, in percent of the view (the ViewPort inset ratio) */
    protected float mBorderWidth;
    protected float mCornerRatio;
    /** the bitmap's corners and centre, like srcPoints */
    protected float[] mSrcValues = new float[10];
    /** mSrcValues mapped by mMatrix, like points: [8], [9] is the photo's centre */
    protected float[] mMatrixValues = new float[10];
    protected BitmapHolder mBitmapHolder = new BitmapHolder();
    /** a pending scale of the whole item, applied once when mNeedsRefresh is set */
    protected float mScaleFactor = 1.0f;
    protected int mBlurLevel = -1;
    protected boolean mNeedsRefresh;
    protected ViewPort mViewPort = new ViewPort();
    /** the cell outline in view pixels, the clip of the photo */
    protected Path mPath = new Path();
    protected boolean mSelected;
    /** the photo could not be decoded, so it takes no edits */
    protected boolean mLocked;
    protected boolean mShowBorder = true;
    /** the photo is not editable by touch (see ContainerItem.setEditable) */
    protected boolean mFrozen;
    protected int mBorderColor = 0xFFFFFFFF;
    protected int mViewWidth;
    protected int mViewHeight;
    /** the photo's centre relative to the cell's centre */
    protected float mOffsetX;
    protected float mOffsetY;
    /** 7 draws nothing (transparent) */
    protected int mBlendMode;
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private String mImagePath;
    private ISCropFilter mCropFilter;
    private int mImageWidth;
    private int mImageHeight;
    private float mBaseScale;
    private float mBaseRotation;
    private int mPositionMode = 2;
    private boolean mPositionChosen;
    private boolean mSwapped;
    private boolean mLaidOut;
    private int mItemType = 2;
    private FilterItem mFilter;
    private Bitmap mThumbnail;
    private Bitmap mScaledBitmap;

    public ImageItem() {
        super();
    }

    // ----- the photo -----

    final void setImagePath(String path) {
        mImagePath = path;
    }

    final String getImagePath() {
        return mImagePath;
    }

    final void setCropFilter(ISCropFilter cropFilter) {
        mCropFilter = cropFilter;
    }

    /**
     * A path may be a file path or a URI string.
     */
    static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(path));
    }

    /**
     * Decodes the photo upright (EXIF turn applied) and cropped, sampled so that it still covers
     * reqWidth x reqHeight. Null when it cannot be read.
     */
    final Bitmap decodePhoto(int reqWidth, int reqHeight) {
        Uri uri = toUri(mImagePath);
        if (uri == null) {
            return null;
        }
        int degree = BitmapUtils.getExifDegree(mContext, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapUtils.decodeBounds(mContext, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int width = degree % 180 == 0 ? options.outWidth : options.outHeight;
        int height = degree % 180 == 0 ? options.outHeight : options.outWidth;
        if (mCropFilter != null) {
            mImageWidth = Math.round(width * mCropFilter.getCropRect().width());
            mImageHeight = Math.round(height * mCropFilter.getCropRect().height());
        } else {
            mImageWidth = width;
            mImageHeight = height;
        }
        options.inSampleSize = BitmapUtils.calcInSampleSize(reqWidth, reqHeight, width, height);
        Bitmap bitmap = BitmapUtils.decodeSampled(mContext, uri, options, 2);
        if (!BitmapUtils.isValid(bitmap)) {
            return null;
        }
        Bitmap rotated = BitmapUtils.rotate(bitmap, degree);
        if (rotated != null && rotated != bitmap) {
            bitmap.recycle();
            bitmap = rotated;
        }
        if (mCropFilter != null) {
            RectF crop = mCropFilter.getCropRect();
            int left = Math.round(crop.left * bitmap.getWidth());
            int top = Math.round(crop.top * bitmap.getHeight());
            int w = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width() * bitmap.getWidth())));
            int h = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height() * bitmap.getHeight())));
            try {
                Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, w, h);
                if (cropped != bitmap) {
                    bitmap.recycle();
                    bitmap = cropped;
                }
            } catch (Exception | OutOfMemoryError e) {
                Logger.debug(TAG, "crop failed: " + e);
            }
        }
        return bitmap;
    }

    /**
     * Takes a freshly decoded photo as this item's picture (null marks it unreadable).
     */
    final void setPhoto(Bitmap bitmap) {
        mLocked = !BitmapUtils.isValid(bitmap);
        mBitmapHolder.setOriginalBitmap(bitmap);
        mBitmapHolder.setBitmap(mFilter != null && bitmap != null ? mFilter.applyFilter(bitmap) : bitmap);
        BitmapUtils.recycle(mThumbnail);
        mThumbnail = null;
        setContentSize();
        relayout();
    }

    private void setContentSize() {
        Bitmap bitmap = mBitmapHolder.getBitmap();
        mWidth = bitmap != null ? bitmap.getWidth() : 0;
        mHeight = bitmap != null ? bitmap.getHeight() : 0;
        setCorners(mSrcValues, mWidth, mHeight);
        updatePoints();
    }

    public Bitmap getBitmap() {
        return mBitmapHolder.getBitmap();
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    /**
     * A small copy of the unfiltered photo, kept until the photo changes.
     */
    public Bitmap getThumbnail() {
        Bitmap original = mBitmapHolder.getOriginalBitmap();
        if (!BitmapUtils.isValid(mThumbnail) && BitmapUtils.isValid(original)) {
            float ratio = Math.min(1.0f, THUMBNAIL_SIZE / (float) Math.max(original.getWidth(), original.getHeight()));
            mThumbnail = ratio < 1.0f ? BitmapUtils.scale(original, ratio, ratio) : original;
        }
        return mThumbnail;
    }

    /**
     * The photo's own picture, for showing it as the custom background's thumbnail.
     */
    public Uri getCustomBackgroundThumbnail() {
        return toUri(mImagePath);
    }

    public FilterItem getFilter() {
        return mFilter;
    }

    /**
     * Filters the photo with filter (null shows it unfiltered).
     */
    public void setFilter(FilterItem filter) {
        mFilter = filter;
        Bitmap original = mBitmapHolder.getOriginalBitmap();
        Bitmap old = mBitmapHolder.getBitmap();
        Bitmap shown = filter != null && BitmapUtils.isValid(original) ? filter.applyFilter(original) : original;
        mBitmapHolder.setBitmap(shown);
        if (old != original && old != shown) {
            BitmapUtils.recycle(old);
        }
        markChanged(true);
    }

    /**
     * Decodes the photo again for an output of width x height and keeps it, filtered, for
     * getScaledBitmap and the next save. Returns the sample size used, 0 when nothing was
     * decoded.
     */
    public int prepareSize(int width, int height) {
        releaseScaledBitmap();
        if (!mLaidOut || mViewWidth <= 0 || mWidth <= 0) {
            return 0;
        }
        RectF shown = getBoundsRect();
        float outputScale = width / (float) mViewWidth;
        int reqWidth = Math.round(shown.width() * outputScale);
        int reqHeight = Math.round(shown.height() * outputScale);
        if (reqWidth <= mWidth && reqHeight <= mHeight) {
            return 0;
        }
        Bitmap bitmap = decodePhoto(reqWidth, reqHeight);
        if (bitmap == null) {
            return 0;
        }
        mScaledBitmap = mFilter != null ? mFilter.applyFilter(bitmap) : bitmap;
        if (mScaledBitmap != bitmap) {
            bitmap.recycle();
        }
        return Math.max(1, mImageWidth / mScaledBitmap.getWidth());
    }

    public Bitmap getScaledBitmap() {
        return BitmapUtils.isValid(mScaledBitmap) ? mScaledBitmap : getBitmap();
    }

    final void releaseScaledBitmap() {
        if (mScaledBitmap != getBitmap()) {
            BitmapUtils.recycle(mScaledBitmap);
        }
        mScaledBitmap = null;
    }

    final void release() {
        releaseScaledBitmap();
        Bitmap original = mBitmapHolder.getOriginalBitmap();
        Bitmap shown = mBitmapHolder.getBitmap();
        if (mThumbnail != original) {
            BitmapUtils.recycle(mThumbnail);
        }
        if (shown != original) {
            BitmapUtils.recycle(shown);
        }
        BitmapUtils.recycle(original);
        mThumbnail = null;
        mBitmapHolder.setBitmap(null);
        mBitmapHolder.setOriginalBitmap(null);
    }

    /**
     * Takes over another item's photo and its own settings (used to swap two cells).
     */
    final void exchangeContent(ImageItem other) {
        BitmapHolder holder = mBitmapHolder;
        mBitmapHolder = other.mBitmapHolder;
        other.mBitmapHolder = holder;
        String path = mImagePath;
        mImagePath = other.mImagePath;
        other.mImagePath = path;
        FilterItem filter = mFilter;
        mFilter = other.mFilter;
        other.mFilter = filter;
        Bitmap thumbnail = mThumbnail;
        mThumbnail = other.mThumbnail;
        other.mThumbnail = thumbnail;
        int w = mImageWidth;
        mImageWidth = other.mImageWidth;
        other.mImageWidth = w;
        int h = mImageHeight;
        mImageHeight = other.mImageHeight;
        other.mImageHeight = h;
        float rotation = mRotation;
        mRotation = other.mRotation;
        other.mRotation = rotation;
        boolean flip = mFlipX;
        mFlipX = other.mFlipX;
        other.mFlipX = flip;
        flip = mInverted;
        mInverted = other.mInverted;
        other.mInverted = flip;
        boolean locked = mLocked;
        mLocked = other.mLocked;
        other.mLocked = locked;
        ISCropFilter crop = mCropFilter;
        mCropFilter = other.mCropFilter;
        other.mCropFilter = crop;
        setContentSize();
        other.setContentSize();
    }

    // ----- the cell -----

    public ViewPort getViewPort() {
        return mViewPort;
    }

    final boolean isLaidOut() {
        return mLaidOut;
    }

    /**
     * The cell's bounds in view pixels; null before the first layout.
     */
    public RectF getBounds() {
        return mLaidOut ? mViewPort.getBounds() : null;
    }

    protected Path getPath() {
        return mPath;
    }

    final void setCellStyle(float borderWidth, float cornerRatio) {
        mBorderWidth = borderWidth;
        mCornerRatio = cornerRatio;
    }

    /**
     * The cell changed to bounds (already inset by the border, so the paddings are inside it):
     * the base scale follows and the zoom is kept. The photo is not moved; callers scale it by the
     * ratio of scales and move it by the shift of the centre.
     */
    public void updateLayout(RectF bounds, float paddingX, float paddingY, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        refit(bounds);
    }

    /**
     * New cell points (percent of a width x height view); the space around the cell is the
     * smaller of the two ratios, in percent.
     */
    public void updateLayout(List<PointF> points, float ratioWidth, float ratioHeight, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // The cell keeps its own points: the drag helper moves them in place.
        List<PointF> copies = new ArrayList<>();
        for (PointF point : points) {
            copies.add(new PointF(point.x, point.y));
        }
        mBorderWidth = Math.min(ratioWidth, ratioHeight);
        mViewPort.setPoints(copies, width, height, mBorderWidth, mCornerRatio, 0.0f, 0.0f);
        refit(mViewPort.getBounds());
    }

    /**
     * Fits the current photo to the cell again and puts it in the middle.
     */
    final void relayout() {
        if (mLaidOut) {
            mBaseScale = 0.0f;
            refit(mViewPort.getBounds());
            updateMatrix();
        }
    }

    private void refit(RectF cell) {
        mPath.set(mViewPort.getPath());
        float base = scaleToCell(cell, mPositionMode == 1);
        mScale = mBaseScale > 0.0f ? mScale * base / mBaseScale : base;
        mBaseScale = base;
        mPivotX = cell.centerX();
        mPivotY = cell.centerY();
        mLaidOut = true;
        updatePoints();
    }

    /**
     * The scale at which the turned photo fits inside (fit, position mode 1) or fills the cell. 1
     * while there is no photo, since callers divide by it.
     */
    private float scaleToCell(RectF cell, boolean fit) {
        if (mWidth <= 0 || mHeight <= 0 || cell == null || cell.isEmpty()) {
            return 1.0f;
        }
        double angle = Math.toRadians(mRotation + mBaseRotation);
        float cos = (float) Math.abs(Math.cos(angle));
        float sin = (float) Math.abs(Math.sin(angle));
        float width = mWidth * cos + mHeight * sin;
        float height = mWidth * sin + mHeight * cos;
        float scaleX = cell.width() / width;
        float scaleY = cell.height() / height;
        return fit ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
    }

    public float getBaseScale() {
        return mBaseScale > 0.0f ? mBaseScale : 1.0f;
    }

    /**
     * The scale at which the whole photo fits inside the cell.
     */
    final float getFitScale() {
        return mLaidOut ? scaleToCell(mViewPort.getBounds(), true) : 1.0f;
    }

    /**
     * The user's zoom: 1 when the photo sits at its base scale.
     */
    final float getZoom() {
        return mScale / getBaseScale();
    }

    /**
     * Places the photo in the middle of its cell at the base scale, turned and mirrored as set.
     */
    public void updateMatrix() {
        if (!mLaidOut) {
            return;
        }
        RectF cell = mViewPort.getBounds();
        mBaseScale = scaleToCell(cell, mPositionMode == 1);
        mScale = mBaseScale;
        mMatrix.reset();
        mMatrix.postTranslate(-mWidth / 2.0f, -mHeight / 2.0f);
        mMatrix.postScale(mFlipX ? -1.0f : 1.0f, mInverted ? -1.0f : 1.0f);
        mMatrix.postRotate(mRotation + mBaseRotation);
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate(cell.centerX(), cell.centerY());
        updatePoints();
    }

    @Override
    protected void updatePoints() {
        mMatrix.mapPoints(mMatrixValues, mSrcValues);
        System.arraycopy(mMatrixValues, 0, points, 0, points.length);
        System.arraycopy(mSrcValues, 0, srcPoints, 0, srcPoints.length);
        mOffsetX = mMatrixValues[8] - mPivotX;
        mOffsetY = mMatrixValues[9] - mPivotY;
    }

    public PointF computeScale(RectF from, RectF to) {
        if (from == null || to == null || from.width() == 0 || from.height() == 0) {
            return new PointF(1.0f, 1.0f);
        }
        return new PointF(to.width() / from.width(), to.height() / from.height());
    }

    public void setViewWidth(int width) {
        mViewWidth = width;
    }

    public void setViewHeight(int height) {
        mViewHeight = height;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Clears the marks of a swap before a new layout.
     */
    public void resetState() {
        mSwapped = false;
        mNeedsRefresh = false;
        mScaleFactor = 1.0f;
    }

    // ----- modes -----

    public void setScaleMode(int mode) {
        mPositionMode = mode;
    }

    public int getPositionMode() {
        return mPositionMode;
    }

    /**
     * 1 fits the whole photo in the cell, 2 fills the cell, 7 is the photo's own frame.
     */
    public void setPositionMode(int mode) {
        mPositionMode = mode;
        mPositionChosen = true;
    }

    /**
     * True until a position mode is chosen for this photo.
     */
    public boolean isDefaultPosition() {
        return !mPositionChosen;
    }

    public void applyPositionMode() {
        updateMatrix();
        markChanged(true);
    }

    /**
     * 1 for the only photo of a picture, 2 for a cell of a collage.
     */
    public int getItemType() {
        return mItemType;
    }

    final void setItemType(int itemType) {
        mItemType = itemType;
    }

    // ----- transforms -----

    public void postScale(float scaleX, float scaleY, float px, float py) {
        mMatrix.postScale(scaleX, scaleY, px, py);
        updatePoints();
    }

    public void postTranslate(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        updatePoints();
    }

    /**
     * A turn by the fingers: the stored rotation follows, so a later placement keeps it.
     */
    @Override
    public void rotateAround(float degrees, float px, float py) {
        addRotation(degrees);
        super.rotateAround(degrees, px, py);
    }

    public void postRotate(float degrees, float px, float py) {
        mMatrix.postRotate(degrees, px, py);
        updatePoints();
    }

    /**
     * Scales the whole item, photo and cell outline, about (px, py).
     */
    public void updateScale(float factor, float px, float py) {
        Matrix scale = new Matrix();
        scale.postScale(factor, factor, px, py);
        mMatrix.postConcat(scale);
        mPath.transform(scale);
        updatePoints();
    }

    public void setScaleFactor(float factor) {
        mScaleFactor = factor;
        mNeedsRefresh = true;
    }

    public void setRotation(float rotation) {
        mRotation = ((rotation % 360.0f) + 360.0f) % 360.0f;
    }

    /**
     * A turn under the user's rotation, e.g. to cancel the background's own turn.
     */
    public void setBaseRotation(float rotation) {
        mBaseRotation = rotation;
    }

    public void setFlipHorizontal(boolean flip) {
        mFlipX = flip;
    }

    public boolean isFlipHorizontal() {
        return mFlipX;
    }

    public void setFlipVertical(boolean flip) {
        mInverted = flip;
    }

    public boolean isFlipVertical() {
        return mInverted;
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    /**
     * The nine values of the matrix.
     */
    public float[] getMatrixValues() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values;
    }

    public void setSwapped(boolean swapped) {
        mSwapped = swapped;
    }

    public boolean isSwapped() {
        return mSwapped;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mSelected = selected;
    }

    // ----- drawing and touches -----

    @Override
    public boolean containsPoint(float x, float y) {
        return mLaidOut && mViewPort.contains(new PointF(x, y));
    }

    @Override
    public void draw(Canvas canvas) {
        synchronized (ImageItem.class) {
            drawPhoto(canvas, getBitmap());
        }
    }

    /**
     * Draws bitmap, the photo or a larger decode of it, clipped to the cell.
     */
    final void drawPhoto(Canvas canvas, Bitmap bitmap) {
        if (!mLaidOut || mBlendMode == 7 || !BitmapUtils.isValid(bitmap) || mWidth <= 0) {
            return;
        }
        canvas.save();
        canvas.clipPath(getPath());
        canvas.concat(mMatrix);
        canvas.scale(mWidth / (float) bitmap.getWidth(), mHeight / (float) bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, mPaint);
        canvas.restore();
    }

    /**
     * The cell's outline, for a selected or swap-marked cell.
     */
    final void drawBorder(Canvas canvas, Paint paint) {
        if (!mLaidOut) {
            return;
        }
        paint.setColor(mBorderColor);
        canvas.drawPath(getPath(), paint);
    }

    // ----- plain state -----

    public Context getContext() {
        return mContext;
    }

    public float getPivotX() {
        return mPivotX;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isInverted() {
        return mInverted;
    }

    public boolean isNeedsRefresh() {
        return mNeedsRefresh;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public boolean isShowBorder() {
        return mShowBorder;
    }

    public boolean isFrozen() {
        return mFrozen;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public int getBlurLevel() {
        return mBlurLevel;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    final boolean isLocked() {
        return mLocked;
    }

    /**
     * The shown bitmap and the unfiltered one it was made from.
     */
    public static final class BitmapHolder {
        private Bitmap bitmap;
        private Bitmap originalBitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getOriginalBitmap() {
            return originalBitmap;
        }

        public void setOriginalBitmap(Bitmap originalBitmap) {
            this.originalBitmap = originalBitmap;
        }

        @Override
        public String toString() {
            return "BitmapHolder{bitmap=" + bitmap + ", originalBitmap=" + originalBitmap + "}";
        }
    }
}
