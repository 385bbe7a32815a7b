/*
 * Draws a faint full-circle track and over it either an arc for a percentage or, while spinning, a
 * 90-degree arc that moves on 8 degrees a frame. Spinning keeps itself going: each onDraw asks for
 * another frame while the view is visible.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress in percent, or turns endlessly while spinning.
 */
public class CircularProgressView extends View {
    private static final float SPIN_SWEEP = 90.0f;
    private static final float SPIN_STEP = 8.0f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float progress;
    private float spinAngle;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, e.g. 6 px at density 2; both paints share it so the arc covers the track
        // exactly.
        float stroke = 3.0f * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#487BF9"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33000000"));
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 0 to 100; shown once spinning is off.
     */
    public void setProgress(float percent) {
        // Clamped, e.g. 150 shows as 100 and -5 as 0.
        progress = Math.max(0.0f, Math.min(100.0f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the stroke so the ring is not clipped at the view's edges.
        float inset = paint.getStrokeWidth() / 2.0f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Nothing is drawn when padding and stroke leave no room.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        canvas.drawArc(bounds, 0.0f, 360.0f, false, trackPaint);
        if (spinning) {
            canvas.drawArc(bounds, spinAngle, SPIN_SWEEP, false, paint);
            // Wraps the angle, e.g. 356 + 8 gives 4.
            spinAngle = (spinAngle + SPIN_STEP) % 360.0f;
            // A hidden view stops asking for frames; the next draw after it is shown again starts
            // the loop anew.
            if (getVisibility() == View.VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else {
            // Starts at the top (-90 degrees) and sweeps 3.6 degrees per percent, e.g. 25% draws a
            // quarter ring.
            canvas.drawArc(bounds, -90.0f, progress * 3.6f, false, paint);
        }
    }
}
