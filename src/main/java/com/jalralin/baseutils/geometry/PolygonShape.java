package com.jalralin.baseutils.geometry;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon on a canvas, kept both as its points and as the Path that draws it. adjust() insets
 * the edges and rounds the corners; bounds, centre, containment, convexity and edge nodes are
 * then those of the inset polygon.
 */
public final class PolygonShape extends Path {
    // Distance in pixels within which a point counts as lying on the canvas border.
    private static final float BORDER_TOLERANCE = 0.5F;

    private final float canvasWidth;
    private final float canvasHeight;
    private final List<PointF> points = new ArrayList<>();
    private List<PointF> vertices = points;

    public PolygonShape(float canvasWidth, float canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /**
     * Adds the next corner; the path runs through the corners in the order they are added.
     */
    public void addPoint(PointF point) {
        points.add(new PointF(point.x, point.y));
        if (points.size() == 1) {
            moveTo(point.x, point.y);
        } else {
            lineTo(point.x, point.y);
        }
    }

    /**
     * Moves every edge inwards by insetPx and rounds every corner with cornerRadius (less where an
     * edge is too short). With keepOuterEdges, edges lying on the canvas border stay in place.
     * The path is rebuilt from the points added, so calling it again replaces the earlier result.
     */
    public void adjust(float insetPx, float cornerRadius, boolean keepOuterEdges) {
        int count = points.size();
        if (count < 3) {
            return;
        }
        // The inward side of an edge depends on the direction the points run in.
        float inward = signedArea(points) >= 0 ? 1F : -1F;
        float[] normalX = new float[count];
        float[] normalY = new float[count];
        float[] offsets = new float[count];
        for (int i = 0; i < count; i++) {
            PointF from = points.get(i);
            PointF to = points.get((i + 1) % count);
            float dx = to.x - from.x;
            float dy = to.y - from.y;
            float length = (float) Math.hypot(dx, dy);
            if (length > 0) {
                normalX[i] = -dy / length * inward;
                normalY[i] = dx / length * inward;
            }
            offsets[i] = keepOuterEdges && isOnCanvasBorder(from, to) ? 0F : insetPx;
        }

        List<PointF> inset = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int prev = (i + count - 1) % count;
            inset.add(offsetCorner(points.get(i), normalX[prev], normalY[prev], offsets[prev],
                    normalX[i], normalY[i], offsets[i]));
        }
        vertices = inset;
        rebuildPath(cornerRadius);
    }

    /**
     * Bounds of the polygon's corners.
     */
    public RectF getBounds() {
        RectF bounds = new RectF();
        for (int i = 0; i < vertices.size(); i++) {
            PointF p = vertices.get(i);
            if (i == 0) {
                bounds.set(p.x, p.y, p.x, p.y);
            } else {
                bounds.union(p.x, p.y);
            }
        }
        return bounds;
    }

    /**
     * The centre of the bounds.
     */
    public PointF getCenter() {
        RectF bounds = getBounds();
        return new PointF(bounds.centerX(), bounds.centerY());
    }

    /**
     * Even-odd test against the polygon's edges (corner rounding is ignored).
     */
    public boolean contains(PointF point) {
        boolean inside = false;
        int count = vertices.size();
        for (int i = 0, j = count - 1; i < count; j = i++) {
            PointF a = vertices.get(i);
            PointF b = vertices.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * True when every corner turns the same way. Fewer than three corners is not a convex shape.
     */
    @Override
    public boolean isConvex() {
        int count = vertices.size();
        if (count < 3) {
            return false;
        }
        int sign = 0;
        for (int i = 0; i < count; i++) {
            PointF a = vertices.get(i);
            PointF b = vertices.get((i + 1) % count);
            PointF c = vertices.get((i + 2) % count);
            float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            if (cross != 0) {
                int s = cross > 0 ? 1 : -1;
                if (sign != 0 && s != sign) {
                    return false;
                }
                sign = s;
            }
        }
        return true;
    }

    /**
     * One node per edge, in point order: node i is the edge from corner i to corner i + 1. For a
     * cell given as left-top, right-top, right-bottom, left-bottom, the nodes are its top, right,
     * bottom and left edges.
     */
    public List<ItemMatrixInfo> getNodes() {
        int count = vertices.size();
        List<ItemMatrixInfo> nodes = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            PointF from = vertices.get(i);
            PointF to = vertices.get((i + 1) % count);
            double angle = Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x));
            float lean = (float) (angle - 90.0 * Math.round(angle / 90.0));
            nodes.add(new ItemMatrixInfo(
                    new PointF((from.x + to.x) / 2F, (from.y + to.y) / 2F), lean));
        }
        return nodes;
    }

    private boolean isOnCanvasBorder(PointF from, PointF to) {
        return (near(from.x, 0) && near(to.x, 0))
                || (near(from.x, canvasWidth) && near(to.x, canvasWidth))
                || (near(from.y, 0) && near(to.y, 0))
                || (near(from.y, canvasHeight) && near(to.y, canvasHeight));
    }

    private static boolean near(float a, float b) {
        return Math.abs(a - b) <= BORDER_TOLERANCE;
    }

    /**
     * Where the two edges meeting at corner p meet again once each is moved along its normal by
     * its offset. Edges in one line just move the corner along their common normal.
     */
    private static PointF offsetCorner(PointF p, float n1x, float n1y, float d1,
                                       float n2x, float n2y, float d2) {
        // Solve n1 . q = n1 . p + d1 and n2 . q = n2 . p + d2 for q.
        float det = n1x * n2y - n1y * n2x;
        if (Math.abs(det) < 1e-4F) {
            float d = Math.max(d1, d2);
            return new PointF(p.x + n2x * d, p.y + n2y * d);
        }
        float c1 = n1x * p.x + n1y * p.y + d1;
        float c2 = n2x * p.x + n2y * p.y + d2;
        return new PointF((c1 * n2y - c2 * n1y) / det, (n1x * c2 - n2x * c1) / det);
    }

    private void rebuildPath(float cornerRadius) {
        reset();
        int count = vertices.size();
        RectF oval = new RectF();
        for (int i = 0; i < count; i++) {
            PointF v = vertices.get(i);
            PointF prev = vertices.get((i + count - 1) % count);
            PointF next = vertices.get((i + 1) % count);
            float ux = prev.x - v.x;
            float uy = prev.y - v.y;
            float wx = next.x - v.x;
            float wy = next.y - v.y;
            float lengthU = (float) Math.hypot(ux, uy);
            float lengthW = (float) Math.hypot(wx, wy);
            double angle = 0;
            if (lengthU > 0 && lengthW > 0) {
                ux /= lengthU;
                uy /= lengthU;
                wx /= lengthW;
                wy /= lengthW;
                angle = Math.acos(Math.max(-1F, Math.min(1F, ux * wx + uy * wy)));
            }
            // A straight or degenerate corner is kept sharp.
            if (cornerRadius <= 0 || angle < 1e-3 || angle > Math.PI - 1e-3) {
                if (i == 0) {
                    moveTo(v.x, v.y);
                } else {
                    lineTo(v.x, v.y);
                }
                continue;
            }
            // The arc touches both edges at distance t from the corner; t is at most half of
            // either edge, and the radius shrinks with it.
            double tanHalf = Math.tan(angle / 2);
            float t = (float) Math.min(cornerRadius / tanHalf, Math.min(lengthU, lengthW) / 2);
            float radius = (float) (t * tanHalf);
            float bx = ux + wx;
            float by = uy + wy;
            float lengthB = (float) Math.hypot(bx, by);
            float toCenter = (float) (radius / Math.sin(angle / 2));
            float cx = v.x + bx / lengthB * toCenter;
            float cy = v.y + by / lengthB * toCenter;
            float ax = v.x + ux * t;
            float ay = v.y + uy * t;
            float ex = v.x + wx * t;
            float ey = v.y + wy * t;
            float start = (float) Math.toDegrees(Math.atan2(ay - cy, ax - cx));
            float end = (float) Math.toDegrees(Math.atan2(ey - cy, ex - cx));
            float sweep = end - start;
            if (sweep > 180) {
                sweep -= 360;
            } else if (sweep < -180) {
                sweep += 360;
            }
            if (i == 0) {
                moveTo(ax, ay);
            } else {
                lineTo(ax, ay);
            }
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            arcTo(oval, start, sweep, false);
        }
        close();
    }

    private static float signedArea(List<PointF> polygon) {
        float sum = 0;
        int count = polygon.size();
        for (int i = 0; i < count; i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get((i + 1) % count);
            sum += a.x * b.y - b.x * a.y;
        }
        return sum / 2F;
    }
}
