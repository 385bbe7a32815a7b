package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.utils.BitmapUtils;

/**
 * A sticker: a bitmap from the sticker cache drawn through mMatrix. The bitmap belongs to the
 * cache and is not recycled here.
 */
public class StickerItem extends GraphicItem {
    /** a sticker's longer side as a share of the picture's shorter side, when none is given */
    private static final float DEFAULT_SCALE = 0.13f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mBitmap;

    public StickerItem() {
        super();
    }

    /**
     * The width of the picture the sticker is put on.
     */
    public void setWidth(int width) {
        setLayoutWidth(width);
    }

    public void setHeight(int height) {
        setLayoutHeight(height);
    }

    /**
     * Loads the sticker and puts it in the middle of the picture, its longer side scaleFactor of
     * the picture's shorter side. False when the picture cannot be read.
     */
    public boolean loadUri(Uri uri, float scaleFactor) {
        int shorter = Math.min(mLayoutWidth, mLayoutHeight);
        mBitmap = StickerHandler.getStickerBitmap(uri, Math.max(shorter, 1));
        if (!BitmapUtils.isValid(mBitmap)) {
            return false;
        }
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();
        float size = shorter * (scaleFactor > 0 ? scaleFactor : DEFAULT_SCALE);
        float scale = size / Math.max(mWidth, mHeight);
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((mLayoutWidth - mWidth * scale) / 2.0f, (mLayoutHeight - mHeight * scale) / 2.0f);
        return true;
    }

    public void updateBounds() {
        updatePoints();
    }

    public RectF getStickerRect() {
        return getBoundsRect();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mVisible && BitmapUtils.isValid(mBitmap)) {
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
    }
}
