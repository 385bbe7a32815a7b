package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text on the picture. The text is wrapped to mWrapWidth content pixels and drawn through
 * mMatrix. Snapped ("stuck", stick mode 1) text spans the picture's width and only moves up and
 * down; free text (mode 2) moves, turns and scales freely.
 */
public class TextItem extends GraphicItem {
    static final int STICK_SNAP = 1;
    static final int STICK_FREE = 2;

    /** current horizontal scale of the matrix */
    public float scaleX = 1.0f;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mValues = new float[9];
    private String mText = "";
    private String mFontName;
    private int mStickMode = STICK_FREE;
    private float mWrapWidth;
    private float mPadding;
    private StaticLayout mLayout;
    private boolean mPlaced;

    public TextItem() {
        super();
        float base = Math.max(1, Math.min(mLayoutWidth, mLayoutHeight));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(base / 12.0f);
        mPadding = base / 60.0f;
        mWrapWidth = Math.max(getMinWidth(), mLayoutWidth * 0.8f);
        relayout();
    }

    public TextPaint getPaint() {
        return mTextPaint;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text != null ? text : "";
        relayout();
        markChanged(true);
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        relayout();
    }

    public void setFontName(String fontName) {
        mFontName = fontName;
    }

    public String getFontName() {
        return mFontName;
    }

    /**
     * Wraps the text again at the current width. The left-top corner stays where it is; a text
     * not placed yet is put in the middle of the picture.
     */
    private void relayout() {
        int width = Math.max(1, (int) Math.ceil(mWrapWidth));
        mLayout = new StaticLayout(mText, mTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        mWidth = Math.round(width + mPadding * 2);
        mHeight = Math.round(mLayout.getHeight() + mPadding * 2);
        if (!mPlaced && mLayoutWidth > 0) {
            mMatrix.setTranslate((mLayoutWidth - mWidth) / 2.0f, (mLayoutHeight - mHeight) / 2.0f);
            mPlaced = true;
        }
        updatePoints();
    }

    @Override
    protected void updatePoints() {
        super.updatePoints();
        mMatrix.getValues(mValues);
        scaleX = (float) Math.hypot(mValues[Matrix.MSCALE_X], mValues[Matrix.MSKEW_Y]);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mLayout == null || !mVisible) {
            return;
        }
        canvas.save();
        canvas.concat(mMatrix);
        canvas.translate(mPadding, mPadding);
        mLayout.draw(canvas);
        if (mFocused) {
            // The caret after the last character.
            int offset = mText.length();
            int line = mLayout.getLineForOffset(offset);
            float x = mLayout.getPrimaryHorizontal(offset);
            mTextPaint.setStrokeWidth(Math.max(2.0f, mTextPaint.getTextSize() / 16.0f));
            canvas.drawLine(x, mLayout.getLineTop(line), x, mLayout.getLineBottom(line), mTextPaint);
        }
        canvas.restore();
    }

    public RectF getTextRect() {
        return getBoundsRect();
    }

    // ----- snapping -----

    /**
     * 1 when snapped: the text then has no width handle.
     */
    public int getTextMode() {
        return mStickMode;
    }

    public boolean isSnapOn() {
        return mStickMode == STICK_SNAP;
    }

    public boolean isVerticalOnly() {
        return isSnapOn();
    }

    public void setStickMode(int mode) {
        mStickMode = mode;
    }

    /**
     * Snapped text is laid out across the picture's width, upright and unscaled, near the bottom
     * (or where it already is). Free text takes its usual width again around its centre.
     */
    public void updateStickPosition() {
        float centerY = getTextRect().centerY();
        if (isSnapOn()) {
            mWrapWidth = Math.max(getMinWidth(), mLayoutWidth - mPadding * 2);
            relayout();
            float top = mPlaced && centerY > 0 ? centerY - mHeight / 2.0f : mLayoutHeight - mHeight - mPadding;
            top = Math.max(0, Math.min(mLayoutHeight - mHeight, top));
            mMatrix.setTranslate(0, top);
            mRotation = 0;
            mScale = 1.0f;
        } else {
            float centerX = getTextRect().centerX();
            mWrapWidth = Math.max(getMinWidth(), mLayoutWidth * 0.8f);
            relayout();
            mMatrix.setTranslate(centerX - mWidth / 2.0f, centerY - mHeight / 2.0f);
        }
        updatePoints();
        markChanged(true);
    }

    public void moveVertically(float dy) {
        mMatrix.postTranslate(0, dy);
        updatePoints();
    }

    /**
     * A snapped text must span the new width after the picture changed size.
     */
    public boolean needsLayoutCorrection() {
        return isSnapOn();
    }

    public void correctLayout() {
        updateStickPosition();
    }

    // ----- width handle -----

    /**
     * The narrowest wrap width in content pixels: one wide character.
     */
    public float getMinWidth() {
        return mTextPaint.measureText("W") + mPadding * 2;
    }

    /**
     * Widens (or narrows) the text by delta view pixels; the left edge stays.
     */
    public void adjustWidth(float delta) {
        mWrapWidth = Math.max(getMinWidth(), mWrapWidth + delta / Math.max(scaleX, 0.0001f));
        relayout();
    }

    public void finishWidthAdjust() {
        relayout();
        markChanged(true);
    }
}
