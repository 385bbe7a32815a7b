package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke of the doodle, in view pixels, with its colour, opacity and width.
 */
public class DoodlePath {
    private final Path mPath = new Path();
    private final List<PointF> mPoints = new ArrayList<>();
    private final int mColor;
    private final int mAlpha;
    private float mStrokeWidth;

    DoodlePath(int color, int alpha, float strokeWidth) {
        mColor = color;
        mAlpha = alpha;
        mStrokeWidth = strokeWidth;
    }

    public int getPointCount() {
        return mPoints.size();
    }

    /**
     * Continues the stroke to point, smoothed through the middle of the last segment. A point on
     * the last one adds nothing.
     */
    public void addPoint(PointF point) {
        if (!mPoints.isEmpty() && mPoints.get(mPoints.size() - 1).equals(point.x, point.y)) {
            return;
        }
        if (mPoints.isEmpty()) {
            mPath.moveTo(point.x, point.y);
        } else {
            PointF last = mPoints.get(mPoints.size() - 1);
            mPath.quadTo(last.x, last.y, (last.x + point.x) / 2.0f, (last.y + point.y) / 2.0f);
        }
        mPoints.add(new PointF(point.x, point.y));
    }

    final void transform(Matrix matrix, float scale) {
        mPath.transform(matrix);
        float[] xy = new float[2];
        for (PointF point : mPoints) {
            xy[0] = point.x;
            xy[1] = point.y;
            matrix.mapPoints(xy);
            point.set(xy[0], xy[1]);
        }
        mStrokeWidth *= scale;
    }

    final void draw(Canvas canvas, Paint paint) {
        if (mPoints.isEmpty()) {
            return;
        }
        paint.setColor(mColor);
        paint.setAlpha(mAlpha);
        paint.setStrokeWidth(mStrokeWidth);
        PointF last = mPoints.get(mPoints.size() - 1);
        if (mPoints.size() == 1) {
            canvas.drawPoint(last.x, last.y, paint);
            return;
        }
        Path path = new Path(mPath);
        path.lineTo(last.x, last.y);
        canvas.drawPath(path, paint);
    }
}
