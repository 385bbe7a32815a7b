package com.jalralin.baseutils.log;

import android.graphics.PointF;

public final class GeometryUtils {

    /**
     * The angle of p around center in degrees, in (-180, 180], counted counter-clockwise on the
     * screen (y up), as ItemView's turn handle and two-finger turn take it.
     */
    public static float angleBetween(PointF p, PointF center) {
        return (float) Math.toDegrees(Math.atan2(center.y - p.y, p.x - center.x));
    }

    /**
     * Distance from (px, py) to the line through (x1, y1) and (x2, y2). With both points equal it is
     * the distance to that point.
     */
    public static double distanceToLine(float x1, float y1, float x2, float y2, float px, float py) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double length = Math.hypot(dx, dy);
        if (length == 0) {
            return Math.hypot(px - x1, py - y1);
        }
        return Math.abs(dy * (px - x1) - dx * (py - y1)) / length;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
