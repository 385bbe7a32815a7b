/*
 * Holds an angle that follows sideways drags. Each move turns the finger's travel in pixels into
 * degrees through the tick spacing, clamps the total, and reports only the part that was actually
 * applied. onDraw places every tick relative to the current angle, so the ruler slides under a
 * fixed centre line. From down until up or cancel, the parent may not intercept the drag.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler of degrees from -45 to 45 that is dragged sideways to turn the photo. Each move reports
 * the degrees turned since the last report; reset puts the ruler back at 0 without reporting.
 */
public class RotateScaleBar extends View {
    private static final float MAX_DEGREES = 45.0f;
    /**
     * Degrees between two ticks; every fifth tick is long.
     */
    private static final float TICK_DEGREES = 1.0f;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private float degrees;
    private float lastX;
    private OnScaleChangedListener listener;

    public interface OnScaleChangedListener {
        void onScaleChanged(float progress);
    }

    public RotateScaleBar(Context context) {
        this(context, null);
    }

    public RotateScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // One tick is 6 dp wide, so 6 dp of drag is one degree. For example, at density 2 the
        // spacing is 12 px, and a 24 px drag to the left adds 2 degrees.
        tickSpacing = 6.0f * density;
        tickPaint.setColor(Color.parseColor("#9E9E9E"));
        tickPaint.setStrokeWidth(density);
        centerPaint.setColor(Color.parseColor("#487BF9"));
        centerPaint.setStrokeWidth(2.0f * density);
        textPaint.setColor(Color.parseColor("#484848"));
        textPaint.setTextSize(12.0f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnScaleChangedListener(OnScaleChangedListener listener) {
        this.listener = listener;
    }

    public void reset() {
        degrees = 0.0f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // This keeps a scrolling parent from taking over the sideways drag. It is released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Dragging to the left moves the ruler left, which turns the photo clockwise.
                float delta = (lastX - event.getX()) / tickSpacing * TICK_DEGREES;
                lastX = event.getX();
                // Clamping before the change is computed means the listener gets only the degrees
                // really applied. For example, at 44 with a delta of 3, the new value is 45 and
                // the reported change is 1. At a limit the change is 0, so nothing is redrawn or
                // reported.
                float newDegrees = Math.max(-MAX_DEGREES, Math.min(MAX_DEGREES, degrees + delta));
                float change = newDegrees - degrees;
                if (change != 0.0f) {
                    degrees = newDegrees;
                    invalidate();
                    if (listener != null) {
                        listener.onScaleChanged(change);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2.0f;
        float bottom = getHeight();
        float textHeight = textPaint.getTextSize();
        // Long ticks take 60% of the height left below the label, and short ticks are half that.
        float longTick = (bottom - textHeight) * 0.6f;
        float shortTick = longTick / 2.0f;
        for (int i = (int) -MAX_DEGREES; i <= (int) MAX_DEGREES; i++) {
            // The tick equal to the current angle lands on the centre. For example, at 10 degrees
            // with 12 px spacing, tick 0 is drawn 120 px left of centre.
            float x = centerX + (i - degrees) / TICK_DEGREES * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // In Java, i % 5 is also 0 for -5, -10 and so on, so the long ticks fall evenly on
            // both sides of 0.
            float length = i % 5 == 0 ? longTick : shortTick;
            canvas.drawLine(x, bottom - length, x, bottom, tickPaint);
        }
        canvas.drawLine(centerX, textHeight + 2, centerX, bottom, centerPaint);
        // The angle is stored as a fraction and rounded only for the label. The label's baseline
        // sits one text size below the top.
        canvas.drawText(Math.round(degrees) + "°", centerX, textHeight, textPaint);
    }
}
