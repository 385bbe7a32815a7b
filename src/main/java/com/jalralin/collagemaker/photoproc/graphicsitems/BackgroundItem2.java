package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;

/**
 * The picture behind the collage, covering the whole view: a colour, or a blurred photo. The
 * blurred photo is a custom image (mCustomBlurUri) or this item's own photo.
 */
public class BackgroundItem2 extends ImageItem {
    protected int mBgColor = Color.WHITE;
    protected Uri mCustomBlurUri;
    protected Bitmap mBlurBitmap;
    protected Bitmap mPreviewBitmap;
    protected Bitmap mTempBitmap;
    protected Bitmap mSourceBitmap;
    /** how the source photo is placed, so that its blur is turned and mirrored the same way */
    protected Matrix mSourceMatrix = new Matrix();
    protected int mExifDegree;
    protected int mOrgWidth;
    protected int mOrgHeight;
    /** shows mPreviewBitmap, the blur of the unfiltered photo, instead of mBlurBitmap */
    protected boolean mUsePreview;

    public BackgroundItem2() {
        super();
        mTouchable = false;
    }

    public Uri getFileUri() {
        return mCustomBlurUri;
    }

    public void setCustomBlurUri(Uri uri) {
        mCustomBlurUri = uri;
    }

    public void setBlurLevel(int blurLevel) {
        mBlurLevel = blurLevel;
        mNeedsRefresh = true;
    }

    public int getBackgroundColor() {
        return mBgColor;
    }

    /**
     * The background takes the view's size; color becomes the plain colour if it changed.
     */
    public void updateSize(int color) {
        mWidth = mLayoutWidth;
        mHeight = mLayoutHeight;
        if (color != mBgColor) {
            applyColor(color);
        }
    }

    /**
     * Shows color, dropping the blurred pictures.
     */
    public void applyColor(int color) {
        mBgColor = color;
        BitmapUtils.recycle(mPreviewBitmap);
        BitmapUtils.recycle(mBlurBitmap);
        mPreviewBitmap = null;
        mBlurBitmap = null;
        mNeedsRefresh = false;
    }

    /**
     * The longer side an output of width x height needs from the source.
     */
    public int computeSize(int width, int height) {
        return Math.max(width, height);
    }

    /**
     * A blurred copy of src at the blur level, turned and mirrored like the source photo and
     * shrunk by the blur scale. Null for a missing src.
     */
    public Bitmap processBitmap(Bitmap src) {
        if (!BitmapUtils.isValid(src)) {
            return null;
        }
        float[] values = new float[9];
        mSourceMatrix.getValues(values);
        // Only the turn and the mirror are kept; the size comes from the blur scale.
        float scaleX = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        float scaleY = (float) Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
        Matrix orientation = new Matrix();
        if (scaleX > 0 && scaleY > 0) {
            orientation.setValues(new float[]{values[Matrix.MSCALE_X] / scaleX, values[Matrix.MSKEW_X] / scaleY, 0,
                    values[Matrix.MSKEW_Y] / scaleX, values[Matrix.MSCALE_Y] / scaleY, 0, 0, 0, 1});
        }
        float scale = ItemUtils.getBlurScale(mContext, ItemUtils.isPortrait());
        return DimenUtils.transformBitmap(src, mBlurLevel, (int) mRotation, orientation, scale);
    }

    /**
     * Without a custom image the blur is made from this item's own photo.
     */
    protected void updateSourceBitmap() {
        Bitmap old = mBlurBitmap;
        mBlurBitmap = processBitmap(getBitmap());
        BitmapUtils.recycle(old);
    }

    public void onVisibilityChanged(boolean isVisible) {
        mVisible = isVisible;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBlendMode == 7) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }
        canvas.drawColor(mBgColor);
        if (BitmapUtils.isValid(mBlurBitmap)) {
            drawBitmapWithPaint(mBlurBitmap, canvas, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
    }

    @Override
    public void renderToBitmap(Bitmap bitmap) {
        draw(new Canvas(bitmap));
    }

    /**
     * Stretches bitmap over the whole canvas, as the saved picture does.
     */
    protected void drawBitmapWithPaint(Bitmap bitmap, Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
    }

    /**
     * With a refresh pending and no blur level, the background is a plain colour.
     */
    protected void applyDefaultColor() {
        if (mNeedsRefresh && mBlurLevel == -1) {
            applyColor(mBgColor);
        }
    }

    @Override
    public int prepareSize(int width, int height) {
        updateSize(mBgColor);
        return 0;
    }

    @Override
    public void saveState() {
        super.saveState();
        mSavedState.putInt("mBgColor", mBgColor);
        mSavedState.putInt("mBlurLevel", mBlurLevel);
    }

    @Override
    public void restoreState() {
        super.restoreState();
        mBgColor = mSavedState.getInt("mBgColor", mBgColor);
        mBlurLevel = mSavedState.getInt("mBlurLevel", mBlurLevel);
    }
}
