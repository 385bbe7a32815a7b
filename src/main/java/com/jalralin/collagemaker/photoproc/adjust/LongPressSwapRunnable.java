package com.jalralin.collagemaker.photoproc.adjust;

import android.view.View;

import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TranslucentImageItem;

/**
 * Lifts the translucent copy after a long press: it grows by LIFT in a few frames.
 */
class LongPressSwapRunnable implements Runnable {
    static final int FRAMES = 5;
    static final float LIFT = 1.1f;
    final View displayView;
    final View itemView;
    final ImageItem source;
    final TranslucentImageItem copy;
    int frame;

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
        invalidateViews();
        if (frame < FRAMES) {
            displayView.postDelayed(this, 16L);
        }
    }

    final void invalidateViews() {
        displayView.invalidate();
        itemView.invalidate();
    }
}
