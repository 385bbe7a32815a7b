/*
 * Looks up the theme's borderless selectable background once, in the constructor, and uses it as
 * this view's background. The one-argument constructor passes a null attribute set to the
 * two-argument one.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image button that shows the theme's touch ripple when pressed.
 */
public class RippleImageView extends AppCompatImageView {

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only one attribute is requested, so the drawable sits at index 0. The TypedArray is
        // recycled as soon as the drawable has been taken from it.
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
        setBackground(array.getDrawable(0));
        array.recycle();
        setClickable(false);
    }
}
