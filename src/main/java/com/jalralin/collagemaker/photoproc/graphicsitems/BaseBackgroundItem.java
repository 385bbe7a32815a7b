package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;

/**
 * The picture behind the collage, covering the whole view: a colour, or a blurred photo. The
 * blurred photo is a custom image (mCustomBlurUri) or a photo of the grid; BackgroundItem makes
 * and draws it.
 */
public abstract class BaseBackgroundItem extends ImageItem {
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
    private final RectF mCanvasRect = new RectF();

    public BaseBackgroundItem() {
        super();
        mTouchable = false;
    }

    public Uri getFileUri() {
        return mCustomBlurUri;
    }

    public abstract void setCustomBlurUri(Uri uri);

    public abstract void setBlurLevel(int blurLevel);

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
     * Makes the blurred picture from the custom image or the source photo.
     */
    protected abstract void updateSourceBitmap();

    public abstract void onVisibilityChanged(boolean isVisible);

    /**
     * Stretches bitmap over the whole canvas, as the saved picture does.
     */
    protected void drawBitmapWithPaint(Bitmap bitmap, Canvas canvas, Paint paint) {
        mCanvasRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(bitmap, null, mCanvasRect, paint);
    }

    /**
     * With a refresh pending and no blur level, the background becomes the plain colour.
     */
    protected abstract void applyDefaultColor();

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
