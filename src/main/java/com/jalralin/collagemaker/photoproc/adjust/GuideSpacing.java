package com.jalralin.collagemaker.photoproc.adjust;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Snaps a dragged photo's centre to the centre lines of its cell. Coming within snapPx of a line
 * pulls the centre onto it; the photo then stays there until the finger has moved releasePx more
 * along that axis. A guide counts as shown while its axis is snapped.
 */
public final class GuideSpacing {
    private final int snapPx;
    private final int releasePx;
    // index 0: x (vertical guide line), 1: y (horizontal guide line)
    private final boolean[] snapped = new boolean[2];
    private final float[] held = new float[2];

    public GuideSpacing(int snapPx, int releasePx) {
        this.snapPx = snapPx;
        this.releasePx = releasePx;
    }

    /**
     * points holds the photo's mapped corners with its centre at [8], [9]; cellBounds is the
     * cell. Returns the move to apply instead of (dx, dy). Without a cell the move passes as it
     * is and no guide shows.
     */
    public PointF computeOffset(float dx, float dy, float[] points, RectF cellBounds) {
        if (points == null || points.length < 10 || cellBounds == null) {
            snapped[0] = false;
            snapped[1] = false;
            return new PointF(dx, dy);
        }
        float x = snapAxis(0, dx, points[8], cellBounds.centerX());
        float y = snapAxis(1, dy, points[9], cellBounds.centerY());
        return new PointF(x, y);
    }

    private float snapAxis(int axis, float delta, float center, float target) {
        if (snapped[axis]) {
            held[axis] += delta;
            if (Math.abs(held[axis]) > releasePx) {
                float release = held[axis];
                held[axis] = 0.0f;
                snapped[axis] = false;
                return release;
            }
            return 0.0f;
        }
        if (delta != 0.0f && Math.abs(center + delta - target) <= snapPx) {
            snapped[axis] = true;
            held[axis] = 0.0f;
            return target - center;
        }
        return delta;
    }

    public boolean isVerticalHidden() {
        return !snapped[0];
    }

    public boolean isHorizontalHidden() {
        return !snapped[1];
    }
}
