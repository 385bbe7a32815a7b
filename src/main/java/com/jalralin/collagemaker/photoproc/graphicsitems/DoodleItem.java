package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand strokes over the picture. While drawing is enabled the doodle is the selected item and
 * DoodleView shows it and takes the touches.
 */
public class DoodleItem extends GraphicItem {
    private static final float DEFAULT_STROKE_WIDTH = 12.0f;
    private final List<DoodlePath> mPaths = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** the area drawn on, moved and scaled along with the strokes */
    private final RectF mDrawRect = new RectF();
    private int mColor = Color.RED;
    /** -1: not chosen yet */
    private float mStrokeWidth = -1;
    private int mStrokeAlpha = -1;
    private boolean mDoodleEnabled;

    public DoodleItem() {
        super();
        mTouchable = false;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mDrawRect.set(0, 0, mLayoutWidth, mLayoutHeight);
    }

    /**
     * A new stroke from (x, y) in the current colour, opacity and width.
     */
    public void startPath(float x, float y) {
        DoodlePath path = new DoodlePath(mColor, mStrokeAlpha >= 0 ? mStrokeAlpha : 255,
                mStrokeWidth > 0 ? mStrokeWidth : DEFAULT_STROKE_WIDTH);
        path.addPoint(new PointF(x, y));
        mPaths.add(path);
        markChanged(true);
    }

    public void addPoint(PointF point) {
        DoodlePath path = getCurrentPath();
        if (path != null) {
            path.addPoint(point);
        }
    }

    public DoodlePath getCurrentPath() {
        return mPaths.isEmpty() ? null : mPaths.get(mPaths.size() - 1);
    }

    public RectF getDrawRect() {
        return new RectF(mDrawRect);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeAlpha(int alpha) {
        mStrokeAlpha = alpha;
    }

    public int getStrokeAlpha() {
        return mStrokeAlpha;
    }

    /**
     * Turning drawing on selects the doodle, so touches draw; turning it off lets go of it.
     */
    public void setDoodleEnabled(boolean enabled) {
        mDoodleEnabled = enabled;
        ItemManager manager = ItemManager.getInstance();
        if (enabled) {
            manager.selectItem(this);
        } else if (manager.getSelectedItem() == this) {
            manager.clearSelection();
        }
    }

    public boolean isDoodleEnabled() {
        return mDoodleEnabled;
    }

    public void clear() {
        mPaths.clear();
        markChanged(true);
    }

    /**
     * Takes the last stroke away; false when there is none.
     */
    public boolean removeLastPath() {
        if (mPaths.isEmpty()) {
            return false;
        }
        mPaths.remove(mPaths.size() - 1);
        markChanged(true);
        return true;
    }

    @Override
    public void moveBy(float dx, float dy) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(dx, dy);
        transform(matrix, 1.0f);
    }

    /**
     * Moves the strokes by (dx, dy), then scales them by (sx, sy) about (px, py).
     */
    public void postTransform(float dx, float dy, float sx, float sy, float px, float py) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(dx, dy);
        matrix.postScale(sx, sy, px, py);
        transform(matrix, (float) Math.sqrt(Math.abs(sx * sy)));
    }

    private void transform(Matrix matrix, float scale) {
        for (DoodlePath path : mPaths) {
            path.transform(matrix, scale);
        }
        matrix.mapRect(mDrawRect);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        for (DoodlePath path : mPaths) {
            path.draw(canvas, mPaint);
        }
    }
}
