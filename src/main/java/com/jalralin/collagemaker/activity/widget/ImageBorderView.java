/*
 * Image view that can paint a caption at its bottom-left and a colored outline around its edges.
 * The paints are set up once at construction and reused on every draw. setBorderVisible switches
 * the outline and forces a redraw, and the caption is drawn only while the text field is non-null.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.jalralin.collagemaker.utils.DimenUtils;

public class ImageBorderView extends AppCompatImageView {
  private Paint borderPaint;
  private TextPaint textPaint;
  /**
   * Outline flag; setBorderVisible changes it and invalidates the view.
   */
  private boolean drawBorder = false;

  public ImageBorderView(Context context) {
    super(context);
    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    initPaints(context);
  }

  public ImageBorderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    initPaints(context);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    return super.onSaveInstanceState();
  }

  private void initPaints(Context context) {
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setColor(Color.parseColor("#487BF9"));
    // The stroke is centered on the view's edge, so only about the inner half of its 5dp shows.
    borderPaint.setStrokeWidth(DimenUtils.dpToPx(context, 5.0F));

    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(DimenUtils.dpToPx(context, 12));

    // The typeface is loaded from assets each time a view is constructed.
    textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
  }

  public final void setBorderVisible(boolean v) {
    drawBorder = v;
    this.invalidate();
  }

  /**
   * Caption drawn over the image; nothing is drawn while it is null.
   */
  private String text;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (text != null) {
      // The text starts 6dp in from the left. Its baseline is the canvas height minus the text's
      // bounds height: 300px high with 30px tall text gives a baseline at 270px.
      float textX = DimenUtils.dpToPx(getContext(), 6.0F);
      float textY = canvas.getHeight();
      float textHeight = 0.0F;

      if (text != null) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        textHeight = bounds.height();
      }

      textY = textY - textHeight;
      // The black shadow keeps the white caption readable on light images.
      textPaint.setShadowLayer(5F, 0, 1, Color.BLACK);
      canvas.drawText(text, textX, textY, textPaint);
    }
    // Drawn after the image and caption, so the outline sits on top of both.
    if (drawBorder) {
      canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), borderPaint);
    }
  }
}
