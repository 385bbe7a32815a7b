package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * One stroke of the doodle, in view pixels, with its colour, opacity and width.
 */
public class DoodlePath {
    private final Path mPath = new Path();
    /** mPath carried on to the last point: what is drawn */
    private final Path mDrawPath = new Path();
    private final PointF mLast = new PointF();
    private int mPointCount;
    private final int mColor;
    private final int mAlpha;
    private float mStrokeWidth;

    DoodlePath(int color, int alpha, float strokeWidth) {
        mColor = color;
        mAlpha = alpha;
        mStrokeWidth = strokeWidth;
    }

    public int getPointCount() {
        return mPointCount;
    }

    /**
     * Continues the stroke to point, smoothed through the middle of the last segment. A point on
     * the last one adds nothing.
     */
    public void addPoint(PointF point) {
        if (mPointCount > 0 && mLast.equals(point.x, point.y)) {
            return;
        }
        if (mPointCount == 0) {
            mPath.moveTo(point.x, point.y);
        } else {
            mPath.quadTo(mLast.x, mLast.y, (mLast.x + point.x) / 2.0f, (mLast.y + point.y) / 2.0f);
        }
        mLast.set(point);
        mPointCount++;
        mDrawPath.set(mPath);
        mDrawPath.lineTo(point.x, point.y);
    }

    final void transform(Matrix matrix, float scale) {
        mPath.transform(matrix);
        mDrawPath.transform(matrix);
        float[] xy = {mLast.x, mLast.y};
        matrix.mapPoints(xy);
        mLast.set(xy[0], xy[1]);
        mStrokeWidth *= scale;
    }

    final void draw(Canvas canvas, Paint paint) {
        if (mPointCount == 0) {
            return;
        }
        paint.setColor(mColor);
        paint.setAlpha(mAlpha);
        paint.setStrokeWidth(mStrokeWidth);
        if (mPointCount == 1) {
            canvas.drawPoint(mLast.x, mLast.y, paint);
            return;
        }
        canvas.drawPath(mDrawPath, paint);
    }
}
