/*
 * Draws the doodle item while drawing is on, and passes every touch first to a DoodleTouchHandler
 * built around this view; the view's own touch handling runs only for events the handler declines.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.collagemaker.photoproc.adjust.DoodleTouchHandler;

/**
 * Shows the doodle while drawing is on and turns touches into strokes.
 */
public class DoodleView extends View {
    private final DoodleTouchHandler touchHandler;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new DoodleTouchHandler(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DoodleItem item = ItemUtils.getDoodleItem();
        // With no doodle item, or with drawing turned off, the view draws nothing.
        if (item != null && item.isDoodleEnabled()) {
            item.draw(canvas);
        }
    }
}
