package com.jalralin.collagemaker.photoproc.gestures;

import android.graphics.PointF;

import com.jalralin.baseutils.log.GeometryUtils;

/**
 * Follows the line between the first two fingers. getRotationDelta is the turn of that line in
 * degrees since the last event, measured like ItemView's rotate handle (current angle minus last
 * angle from GeometryUtils.angleBetween), which is what ItemView feeds to the rotation snapper.
 */
public class RotationDetector {
    private final RotationListener listener;
    private float lastAngle;
    private boolean tracking;
    private float rotationDelta;

    RotationDetector(RotationListener listener) {
        this.listener = listener;
    }

    public float getRotationDelta() {
        return rotationDelta;
    }

    /**
     * Starts a new two-finger gesture, so the first move reports no turn.
     */
    final void begin(float x0, float y0, float x1, float y1) {
        lastAngle = GeometryUtils.angleBetween(new PointF(x1, y1), new PointF(x0, y0));
        tracking = true;
    }

    final void end() {
        tracking = false;
    }

    /**
     * Returns the turn since the last call, taking the short way across the ±180° seam, and
     * tells the listener.
     */
    final float update(float x0, float y0, float x1, float y1) {
        if (!tracking) {
            begin(x0, y0, x1, y1);
            return 0.0f;
        }
        float angle = GeometryUtils.angleBetween(new PointF(x1, y1), new PointF(x0, y0));
        float delta = angle - lastAngle;
        if (delta > 180.0f) {
            delta -= 360.0f;
        } else if (delta < -180.0f) {
            delta += 360.0f;
        }
        lastAngle = angle;
        rotationDelta = delta;
        if (delta != 0.0f && listener != null) {
            listener.onRotate(this);
        }
        return delta;
    }

    /**
     * Receives the two-finger turn. The default ignores it.
     */
    public static class RotationListener {
        public boolean onRotate(RotationDetector detector) {
            return false;
        }
    }
}
