/*
 * Draws one round swatch for a color picker: a flat color circle, a white circle with a "none"
 * icon for the color value -20, or a GradientDrawable reshaped to an oval. Callers pick the mode
 * with setColor or setShapeDrawable, and the usingColor flag keeps whichever was called last;
 * setChecked adds a ring. Each onDraw paints into an offscreen ARGB_8888 bitmap matched to the
 * measured size, reallocating it whenever that size changes, then copies it to the view canvas.
 * The two Paints are static, so every instance shares them and the first view constructed fixes
 * the ring's width and color.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;

import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * 圆形色板控件
 */
public final class ColorCircleView extends View {
    /**
     * Shared by every instance; onDraw sets its color before each use, so no color carries over
     * from one swatch to the next.
     */
    private static Paint fillPaint;
    private static Paint strokePaint;
    /**
     * Offscreen target; it always wraps the current buffer and is replaced together with it.
     */
    private Canvas canvas;
    private Bitmap buffer;
    private int color;
    private Drawable icon;
    private Drawable shapeDrawable;
    private int position;
    /**
     * Diameter of the drawn circle in pixels, 24dp from the constructor; it is independent of the
     * measured size, so a view smaller than this clips the circle.
     */
    private int size;
    
    /**
     * Starts as 1 and the constructor converts it to pixels (1dp); it shifts the "none" icon down,
     * enlarges the checked fill and trims the bottom of an unchecked shape drawable.
     */
    private int offset = 1;
    /**
     * True after setColor and false after setShapeDrawable; it selects which branch of onDraw
     * runs.
     */
    private boolean usingColor = false;
    private boolean checked;
    private boolean attached;

    public ColorCircleView(Context context) {
        super(context);
        this.color = 0xFF888888;
        this.size = DimenUtils.dpToPx(getContext(), 24.0f);
        this.offset = DimenUtils.dpToPx(getContext(), offset);
        // Paints are built once by the first view created, and later views reuse them.
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(DimenUtils.dpToPx(getContext(), 3.0f));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#487BF9"));
        }

        // Allocation failures are swallowed; onDraw allocates a new bitmap anyway whenever the
        // measured size differs from this one.
        try {
            buffer = Bitmap.createBitmap(DimenUtils.dpToPx(this.getContext(), this.size),
                    DimenUtils.dpToPx(getContext(), size), Bitmap.Config.ARGB_4444);
            this.canvas = new Canvas(buffer);
        } catch (Throwable e) {
        }
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setSize(int size) {
        if (this.size != size) {
            this.size = size;
        }
    }

    public final void setColor(int color) {
        this.usingColor = true;
        this.color = color;
        // -20 is the "none" value: it loads the ic_text_none vector that onDraw centers on a white
        // circle; any icon loaded earlier stays, but it is drawn only for -20.
        if (color == -20) {
            this.icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_text_none, null);
        }
        invalidate();
    }

    public final void setShapeDrawable(Drawable shapeDrawable) {
        this.usingColor = false;
        this.shapeDrawable = shapeDrawable;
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
        // Reallocates when there is no bitmap or the measured size changed, as happens at the
        // first draw after layout.
        if (this.buffer == null || this.buffer.getWidth() != width || this.buffer.getHeight() != height) {
            if (this.buffer != null) {
                this.buffer.recycle();
                // Dropped, so a failed allocation below leaves no recycled buffer to draw on.
                this.buffer = null;
            }
            try {
                this.buffer = Bitmap.createBitmap(getMeasuredWidth(),
                        getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(buffer);
            } catch (Throwable e) {
            }
        }
        if (this.buffer != null) {
            // Cleared to transparent so the previous frame does not show around the circle.
            this.buffer.eraseColor(0);

            if (this.usingColor) {
                if (this.color == -20) {
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(width / 2, height / 2, size / 2, fillPaint);
                    // 是否为“无”，增加一个图标
                    if (icon != null) {
                        int x = width / 2;
                        int y = height / 2;
                        int iconHeight = icon.getIntrinsicHeight();
                        int iconWidth = icon.getIntrinsicWidth();
                        // Centers the icon and shifts it down by offset: a 24x24 icon in a 72x72
                        // view with offset 3 gets bounds (24, 27, 48, 51).
                        icon.setBounds(x - iconWidth / 2, y - iconHeight / 2 + offset, x + iconWidth / 2, y + iconHeight / 2 + offset);
                        icon.draw(canvas);
                    }
                    if (checked) {
                        // The radius shrinks by half the stroke so the whole ring stays inside the
                        // size circle: size 72 with stroke 9 gives radius 31.5, whose outer edge
                        // is at 36.
                        canvas.drawCircle(width / 2, height / 2, (size - strokePaint.getStrokeWidth()) / 2.0f, strokePaint);
                    }
                } else {
                    fillPaint.setColor(color);
                    // 是否选中，增加边框
                    if (checked) {
                        // The checked fill shrinks to leave a gap inside the ring: size 72, stroke
                        // 9 and offset 3 give radius (72 - 36 + 3) / 2 = 19.5.
                        canvas.drawCircle(width / 2, height / 2, (size - 4.0f * strokePaint.getStrokeWidth() + offset) / 2.0f, fillPaint);
                        canvas.drawCircle(width / 2, height / 2, (size - strokePaint.getStrokeWidth()) / 2.0f, strokePaint);
                    } else {
                        canvas.drawCircle(width / 2, height / 2, size / 2, fillPaint);
                    }
                }

            } else {
                fillPaint.setColor(0);
                canvas.drawCircle(width / 2, height / 2, size / 2, fillPaint);
                if (shapeDrawable != null) {
                    // Only a GradientDrawable is drawn, so any other Drawable passed to
                    // setShapeDrawable leaves the swatch blank.
                    if (shapeDrawable instanceof GradientDrawable) {
                        // A square of side height centered horizontally: checked insets every edge by
                        // twice the stroke, giving (18, 18, 54, 54) for a 72x72 view with stroke
                        // 9; unchecked trims offset from the bottom, giving (0, 0, 72, 69) with
                        // offset 3.
                        shapeDrawable.setBounds(
                                width / 2 - height / 2 + (checked ? (int) strokePaint.getStrokeWidth() * 2 : 0),
                                (checked ? (int) strokePaint.getStrokeWidth() * 2 : 0),
                                width / 2 + height / 2 - (checked ? (int) strokePaint.getStrokeWidth() * 2 : 0),
                                height / 2 * 2 - (checked ? (int) strokePaint.getStrokeWidth() * 2 : 0) - (checked ? 0 : offset));
                        ((GradientDrawable) shapeDrawable).setShape(GradientDrawable.OVAL);
                        shapeDrawable.draw(canvas);
                        if (checked) {
                            canvas.drawCircle(width / 2, height / 2, (size - strokePaint.getStrokeWidth()) / 2.0f, strokePaint);
                        }
                    }
                }
            }

            // The buffer matches the measured size, so it is copied at the origin without scaling.
            viewCanvas.drawBitmap(buffer, 0.0f, 0.0f, null);
        }
    }
}
