/*
 * Draws the background item that ItemUtils holds on every draw pass; the view keeps no state of
 * its own.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the grid's background behind ItemView.
 */
public class BackgroundView extends View {
    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BackgroundItem item = ItemUtils.getBackgroundItem();
        // With no background item, or one that is hidden, the canvas is left untouched.
        if (item != null && item.isShown()) {
            item.draw(canvas);
        }
    }
}
