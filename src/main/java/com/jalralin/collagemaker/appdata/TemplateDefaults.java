package com.jalralin.collagemaker.appdata;

import android.graphics.PointF;

import com.jalralin.baseutils.geometry.PolygonShape;

/**
 * The layout templates. A template has one cell per photo; a cell is a polygon whose corners are
 * given in percent (0 to 100) of the canvas, as left-top, right-top, right-bottom, left-bottom.
 * Template ids are count * 100 + the template's index for that count; index 0, the default, is a
 * grid: rows of equal height with the photos spread evenly over them, the lower rows taking one
 * more photo when the count does not divide evenly.
 */
public final class TemplateDefaults {

    /**
     * The one-photo template: a single cell covering the canvas.
     */
    public static final PointF[][] DEFAULTS = getTemplatePoints(1);

    public static int getDefaultTemplateId(int count) {
        return count * 100;
    }

    /**
     * The cells of the default template for count photos, new arrays on every call.
     */
    public static PointF[][] getTemplatePoints(int count) {
        if (count < 1) {
            return new PointF[0][];
        }
        int rows = Math.max(1, Math.round((float) Math.sqrt(count)));
        int base = count / rows;
        int extra = count % rows;
        PointF[][] cells = new PointF[count][];
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int columns = base + (row >= rows - extra ? 1 : 0);
            float top = 100F * row / rows;
            float bottom = 100F * (row + 1) / rows;
            for (int column = 0; column < columns; column++) {
                float left = 100F * column / columns;
                float right = 100F * (column + 1) / columns;
                cells[index++] = new PointF[]{new PointF(left, top), new PointF(right, top),
                        new PointF(right, bottom), new PointF(left, bottom)};
            }
        }
        return cells;
    }

    /**
     * Edge dragging works on four-cornered cells only, so it is off for a template with any other
     * cell.
     */
    public static boolean isAdjustDisabled(int templateId) {
        PointF[][] cells = getTemplate(templateId);
        if (cells != null) {
            for (PointF[] cell : cells) {
                if (cell.length != 4) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rounding the corners of a cell that is not convex would bulge into its neighbours, so the
     * corner control is hidden for such a template.
     */
    public static boolean shouldHideBorder(int templateId) {
        PointF[][] cells = getTemplate(templateId);
        if (cells != null) {
            for (PointF[] cell : cells) {
                if (!isConvex(cell)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cells of the template with this id, or null for an id that names no template.
     */
    private static PointF[][] getTemplate(int templateId) {
        if (templateId > 0 && templateId % 100 == 0) {
            return getTemplatePoints(templateId / 100);
        }
        return null;
    }

    private static boolean isConvex(PointF[] cell) {
        PolygonShape shape = new PolygonShape(100F, 100F);
        for (PointF point : cell) {
            shape.addPoint(point);
        }
        return shape.isConvex();
    }
}
