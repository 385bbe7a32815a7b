package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.jalralin.collagemaker.activity.CollageMakerApplication;

/**
 * An item of the editor: content of mWidth x mHeight pixels placed in the view by mMatrix. The
 * item coordinate system is the view, mLayoutWidth x mLayoutHeight pixels; saving draws the item
 * scaled from that size to the output size.
 */
public abstract class GraphicItem {
    private static final Paint FRAME_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        FRAME_PAINT.setStyle(Paint.Style.STROKE);
        FRAME_PAINT.setColor(Color.WHITE);
        FRAME_PAINT.setStrokeWidth(2.0f);
    }

    /**
     * Corners mapped into the view: [0,1] left-top, [2,3] right-top, [4,5] right-bottom,
     * [6,7] left-bottom, [8,9] centre. dstPoints is the same array.
     */
    public float[] points = new float[10];
    public float[] dstPoints = points;
    /**
     * The same corners before the matrix, in content pixels.
     */
    public float[] srcPoints = new float[10];
    boolean selected;

    protected Context mContext;
    protected Matrix mMatrix = new Matrix();
    protected int mWidth;
    protected int mHeight;
    protected int mLayoutWidth;
    protected int mLayoutHeight;
    protected float mRotation;
    protected float mScale = 1.0f;
    protected boolean mVisible = true;
    protected boolean mTouchable = true;
    protected boolean mFlipped;
    protected boolean mFocused;
    protected boolean mChanged;
    protected Bundle mSavedState = new Bundle();
    private final Path mFramePath = new Path();

    public GraphicItem() {
        mContext = CollageMakerApplication.getAppContext();
        mLayoutWidth = ItemConfig.getDefaultRect().width();
        mLayoutHeight = ItemConfig.getDefaultRect().height();
    }

    public abstract void draw(Canvas canvas);

    public final void drawContent(Canvas canvas) {
        draw(canvas);
    }

    /**
     * Frame around a selected item.
     */
    public void drawOverlay(Canvas canvas) {
        if (!selected) {
            return;
        }
        mFramePath.rewind();
        mFramePath.moveTo(points[0], points[1]);
        mFramePath.lineTo(points[2], points[3]);
        mFramePath.lineTo(points[4], points[5]);
        mFramePath.lineTo(points[6], points[7]);
        mFramePath.close();
        canvas.drawPath(mFramePath, FRAME_PAINT);
    }

    /**
     * Draws the item at the output bitmap's size: the view size maps onto the whole bitmap.
     */
    public void renderToBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        if (mLayoutWidth > 0 && mLayoutHeight > 0) {
            canvas.scale(bitmap.getWidth() / (float) mLayoutWidth, bitmap.getHeight() / (float) mLayoutHeight);
        }
        draw(canvas);
    }

    public final boolean contains(float x, float y) {
        return containsPoint(x, y);
    }

    /**
     * True inside the item's mapped rectangle.
     */
    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mWidth && point[1] >= 0 && point[1] <= mHeight;
    }

    /**
     * Maps the content corners through the matrix into points.
     */
    protected void updatePoints() {
        setCorners(srcPoints, mWidth, mHeight);
        mMatrix.mapPoints(points, srcPoints);
    }

    /**
     * Writes the corners of a width x height content, clockwise from the top left, then its centre.
     */
    static void setCorners(float[] values, float width, float height) {
        values[0] = 0;
        values[1] = 0;
        values[2] = width;
        values[3] = 0;
        values[4] = width;
        values[5] = height;
        values[6] = 0;
        values[7] = height;
        values[8] = width / 2.0f;
        values[9] = height / 2.0f;
    }

    public boolean isShown() {
        return mVisible;
    }

    /**
     * Items that are not layers belong to every layer.
     */
    public boolean isInLayer(int layer) {
        return true;
    }

    public boolean isTouchable() {
        return mTouchable;
    }

    public void setFocused(boolean focused) {
        mFocused = focused;
    }

    public PointF getCenter() {
        return new PointF(points[8], points[9]);
    }

    /**
     * Width as shown: the length of the mapped top edge.
     */
    public int getWidth() {
        return (int) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    public int getHeight() {
        return (int) Math.hypot(points[6] - points[0], points[7] - points[1]);
    }

    public void onRotateStart() {
        markChanged(true);
    }

    /**
     * Keeps the stored rotation in step with the matrix after a handle turn.
     */
    public void onRotateUpdate() {
        float angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
        mRotation = (angle + 360.0f) % 360.0f;
    }

    public void addRotation(float degrees) {
        mRotation = ((mRotation + degrees) % 360.0f + 360.0f) % 360.0f;
    }

    public float getRotation() {
        return mRotation;
    }

    public void rotateAround(float degrees, float px, float py) {
        mMatrix.postRotate(degrees, px, py);
        updatePoints();
    }

    public void scaleAround(float factor, float px, float py) {
        mMatrix.postScale(factor, factor, px, py);
        updatePoints();
    }

    public void postScale(float scale, float px, float py) {
        scaleAround(scale, px, py);
    }

    /**
     * The content's rectangle as drawn in the view.
     */
    public RectF getBoundsRect() {
        RectF rect = new RectF(0, 0, mWidth, mHeight);
        mMatrix.mapRect(rect);
        return rect;
    }

    public void moveBy(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        updatePoints();
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(double scale) {
        mScale = (float) scale;
    }

    public void markChanged(boolean changed) {
        mChanged = changed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Mirrors the content about its own vertical centre line.
     */
    public void setFlipped(boolean flipped) {
        if (flipped != mFlipped) {
            mFlipped = flipped;
            mMatrix.preScale(-1.0f, 1.0f, mWidth / 2.0f, mHeight / 2.0f);
            updatePoints();
            markChanged(true);
        }
    }

    public boolean isFlipped() {
        return mFlipped;
    }

    public int getLayoutWidth() {
        return mLayoutWidth;
    }

    public int getLayoutHeight() {
        return mLayoutHeight;
    }

    public void setLayoutWidth(int width) {
        mLayoutWidth = width;
    }

    public void setLayoutHeight(int height) {
        mLayoutHeight = height;
    }

    /**
     * Keeps placement and state in mSavedState, for restoreState.
     */
    public void saveState() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        mSavedState.putFloatArray("mMatrix", values);
        mSavedState.putFloat("mRotation", mRotation);
        mSavedState.putFloat("mScale", mScale);
        mSavedState.putBoolean("mFlipped", mFlipped);
        mSavedState.putBoolean("mVisible", mVisible);
    }

    public void restoreState() {
        float[] values = mSavedState.getFloatArray("mMatrix");
        if (values != null) {
            mMatrix.setValues(values);
        }
        mRotation = mSavedState.getFloat("mRotation", mRotation);
        mScale = mSavedState.getFloat("mScale", mScale);
        mFlipped = mSavedState.getBoolean("mFlipped", mFlipped);
        mVisible = mSavedState.getBoolean("mVisible", mVisible);
        updatePoints();
    }
}
