package com.jalralin.collagemaker.photoproc.adjust;

import android.view.View;

import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TranslucentImageItem;

/**
 * Lifts the translucent copy after a long press: it grows by LIFT in a few frames.
 */
final class LongPressSwapRunnable implements Runnable {
    static final int FRAMES = 5;
    static final float LIFT = 1.1f;
    private final View displayView;
    private final View itemView;
    private final ImageItem source;
    private final TranslucentImageItem copy;
    private int frame;

    LongPressSwapRunnable(View displayView, View itemView, ImageItem source, TranslucentImageItem copy) {
        this.displayView = displayView;
        this.itemView = itemView;
        this.source = source;
        this.copy = copy;
    }

    @Override
    public void run() {
        // A copy already released (swapped or sent back) is no longer lifted.
        if (!source.isSwapped()) {
            return;
        }
        copy.setScaleFactor((float) Math.pow(LIFT, 1.0 / FRAMES));
        frame++;
        displayView.invalidate();
        itemView.invalidate();
        if (frame < FRAMES) {
            displayView.postDelayed(this, 16L);
        }
    }
}
