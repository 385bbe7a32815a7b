package com.jalralin.baseutils.geometry;

import android.graphics.PointF;

/**
 * Where a handle sits on an edge of a shape: the centre of the edge, and how far the edge leans
 * from the nearest axis, in degrees clockwise (0 for a horizontal or vertical edge). Rotating a
 * handle drawn for an upright edge by this angle about the centre lays it along the edge.
 */
public final class ItemMatrixInfo {
    private final PointF center;
    private final float rotation;

    public ItemMatrixInfo(PointF center, float rotation) {
        this.center = center;
        this.rotation = rotation;
    }

    public PointF getCenter() {
        return center;
    }

    public float getRotation() {
        return rotation;
    }
}
