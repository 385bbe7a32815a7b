package com.jalralin.collagemaker.photoproc.adjust;

import android.graphics.RectF;
import android.view.View;

import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TranslucentImageItem;

/**
 * A swap let go with no target: the translucent copy glides back over its source cell and shrinks
 * to the cell's size, then it is removed and the source is no longer marked.
 */
final class SwapReleaseRunnable extends LongPressSwapRunnable {
    private static final int RETURN_FRAMES = 8;

    SwapReleaseRunnable(View displayView, View itemView, ImageItem source, TranslucentImageItem copy) {
        super(displayView, itemView, source, copy);
    }

    @Override
    public void run() {
        RectF target = source.getBounds();
        RectF current = copy.getBounds();
        frame++;
        if (target != null && frame < RETURN_FRAMES && current.width() > 0.0f) {
            // Each frame covers a third of what is left, first the size, then the position.
            float factor = 1.0f + (target.width() / current.width() - 1.0f) / 3.0f;
            copy.setScaleFactor(factor);
            current = copy.getBounds();
            copy.moveBy((target.centerX() - current.centerX()) / 3.0f,
                    (target.centerY() - current.centerY()) / 3.0f);
            invalidateViews();
            displayView.postDelayed(this, 16L);
            return;
        }
        ItemManager.getInstance().removeItem(copy);
        source.setSwapped(false);
        invalidateViews();
    }
}
