/*
 * Draws a small round color dot for a palette: a filled circle of diameter size, plus a dark ring
 * when checked. The color -1 is handled apart, with a red diagonal line and a ring that is always
 * drawn, dark when checked and light otherwise. Like ColorCircleView, it renders into a per-view
 * offscreen bitmap matched to the measured size and copies that bitmap to the view; its three
 * Paints are static and shared by every instance.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.cc.promote.utils.ScreenUtils;

/**
 * 小圆点View（类似选色板）
 */
public final class DotView extends View {

    private boolean attached;
    private Bitmap buffer;
    private Canvas canvas;
    /**
     * onDraw resets strokePaint's color before each use, so one dot's ring color never carries
     * over to another.
     */
    private static Paint fillPaint;
    private static Paint strokePaint;
    private static Paint highlightPaint;

    private int color = 0xFF888888;
    /**
     * Dot diameter in pixels, 1 until setSize is called.
     */
    private int size = 1;
    private boolean checked;

    public DotView(Context context) {
        super(context);
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#484848"));

            highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            highlightPaint.setColor(Color.RED);
            // Only the highlight gets an explicit width; strokePaint keeps Paint's default width
            // of 0, which draws a hairline.
            highlightPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2.0f));
            highlightPaint.setStyle(Paint.Style.STROKE);
        }

        // 创建Bitmap失败时不绘制
        try {
            this.buffer = Bitmap.createBitmap(ScreenUtils.dpToPx(getContext(), size),
                    ScreenUtils.dpToPx(getContext(), size), Bitmap.Config.ARGB_4444);
            this.canvas = new Canvas(buffer);
        } catch (Throwable e) {
        }
    }

    public final void setSize(int size) {
        if (this.size != size) {
            this.size = size;
        }
    }

    public final void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    public final void setChecked(boolean checked) {
        if (checked != this.checked)
            this.checked = checked;
    }

    @Override
    protected final void onDraw(Canvas viewCanvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (this.buffer == null || this.buffer.getWidth() != width || this.buffer.getHeight() != height) {
            // 回收已有资源，并重设Bitmap尺寸
            if (this.buffer != null) {
                this.buffer.recycle();
                // Dropped, so a failed allocation below leaves no recycled buffer to draw on.
                this.buffer = null;
            }
            try {
                this.buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(buffer);
            } catch (Throwable e) {
            }
        }
        fillPaint.setColor(this.color);
        if (this.buffer != null) {
        	// 清空画板
            this.buffer.eraseColor(0);
            // 画圆
            this.canvas.drawCircle(width / 2, height / 2, this.size / 2, fillPaint);

            if (this.color == -1) {
                float centerX = width / 2;
                float centerY = height / 2;
                // The factor is sin(45°) ≈ 0.707; size 40 gives (20 - 5) * 0.707 ≈ 10.6 px.
                float half = (float) ((this.size / 2 - 5) * Math.sin(Math.toRadians(45.0D)));
                
                // A diagonal from top-left to bottom-right through the center, each end 5 px
                // inside the circle's edge.
                canvas.drawLine(centerX - half, centerY - half, centerX + half, centerY + half, highlightPaint);
                
                // This dot always gets a ring, so it stays outlined even when unchecked.
                strokePaint.setColor(checked ? Color.parseColor("#484848") : Color.parseColor("#C8C8C8"));
                // With the hairline stroke of width 0 the radius is just size / 2, e.g. 20 for
                // size 40.
                canvas.drawCircle(width / 2, height / 2, (this.size - strokePaint.getStrokeWidth()) / 2.0f, strokePaint);
            } else if (this.checked) {
                strokePaint.setColor(Color.parseColor("#484848"));
                this.canvas.drawCircle(width / 2, height / 2, (this.size - strokePaint.getStrokeWidth()) / 2.0f, strokePaint);
            }

            viewCanvas.drawBitmap(this.buffer, 0.0f, 0.0f, null);
        }
    }
}
