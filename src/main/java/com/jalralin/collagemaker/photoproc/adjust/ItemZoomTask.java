/*
 * Restores the selected child of the shared container item to MIN_ZOOM in steps of at most STEP,
 * one step per run. Each step grows the image about (centerX, centerY). The view is then redrawn
 * and the task posts itself again until the zoom it tracks reaches the minimum.
 */
package com.jalralin.collagemaker.photoproc.adjust;

import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * Posted when a pinch left the selected grid photo smaller than the minimum zoom. Grows it back
 * to the minimum about (centerX, centerY) over a few frames.
 */
public final class ItemZoomTask implements Runnable {
    public static final float MIN_ZOOM = 0.1f;
    private static final float STEP = 1.25f;
    private final ItemView view;
    private final float centerX;
    private final float centerY;
    private float zoom;

    public ItemZoomTask(ItemView view, float zoom, float centerX, float centerY) {
        this.view = view;
        this.zoom = zoom;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        ContainerItem container = ItemUtils.getContainerItem();
        ImageItem image = container != null ? container.getSelectedChild() : null;
        // A zoom of 0 or less would divide by zero below.
        if (image == null || zoom <= 0.0f) {
            return;
        }
        // Capping at MIN_ZOOM / zoom makes the last step land exactly on the minimum. For example,
        // from 0.05 the steps go 1.25 to 0.0625, then to 0.078125, then to 0.09765625, and then
        // about 1.024 to 0.1.
        float factor = Math.min(STEP, MIN_ZOOM / zoom);
        if (factor > 1.0f) {
            image.setScale(image.getScale() * factor);
            image.scaleAround(factor, centerX, centerY);
            zoom *= factor;
            view.invalidate();
        }
        if (zoom < MIN_ZOOM) {
            // A delay of 16 ms gives roughly one step per frame at 60 Hz.
            view.postDelayed(this, 16L);
        }
    }
}
