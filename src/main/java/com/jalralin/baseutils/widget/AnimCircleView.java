/*
 * Draws a white dot at the view's centre and a white ring whose radius and fade follow one
 * progress value from 0 to 1. startAnimator() replaces any running animator. Each frame stores the
 * animated value and invalidates, and onDraw() turns it into the ring's size and alpha. Detaching
 * from the window cancels the animator so it stops calling back.
 */
package com.jalralin.baseutils.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tap hint: a dot with a ring that grows out of it and fades, a few times over, once
 * startAnimator() is called.
 */
public class AnimCircleView extends View {
    private static final int PULSES = 3;
    private static final long PULSE_DURATION = 1000L;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public AnimCircleView(Context context) {
        this(context, null);
    }

    public AnimCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.WHITE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Starts the pulses again from the beginning.
     */
    public void startAnimator() {
        stopAnimator();
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(PULSE_DURATION);
        // The repeat count leaves out the first run, so 2 repeats give 3 pulses of 1 s each.
        animator.setRepeatCount(PULSES - 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field also hides the ring, since onDraw() draws it only while an
            // animator is set.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        // Insetting by the stroke width keeps the widest ring inside the view; a view too small
        // for that draws nothing.
        float maxRadius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (maxRadius <= 0) {
            return;
        }
        float dotRadius = maxRadius / 3F;
        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
        if (animator != null) {
            // At progress 0.25 the alpha is 191 and the ring has covered a quarter of the gap from
            // the dot to maxRadius.
            ringPaint.setAlpha((int) (255 * (1F - progress)));
            canvas.drawCircle(cx, cy, dotRadius + (maxRadius - dotRadius) * progress, ringPaint);
        }
    }
}
