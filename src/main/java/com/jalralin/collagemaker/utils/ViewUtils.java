package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * View helpers that accept a null view, the app's UI font, the colour palette, and the geometry of
 * the editor's picture area. Several members have more than one name; the others delegate to the
 * first.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    // ----- visibility, text, clicks, images, animations -----

    /** VISIBLE or GONE. */
    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    public static void clearAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /** Clears the image and recycles the bitmap it showed. */
    public static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            BitmapUtils.recycle(((BitmapDrawable) drawable).getBitmap());
        }
    }

    // ----- fonts and strings -----

    /** The app's UI font (Roboto Medium). */
    public static Typeface getTypeface(Context context) {
        return AppGlideContext.getFont();
    }

    public static void applyFont(TextView textView, Typeface typeface) {
        if (textView != null && typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    public static void applyFont(Context context, TextView textView) {
        applyFont(textView, getTypeface(context));
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    // ----- colour palette -----

    /** The position of the colour in the palette (R.array.color_palette), or -1. */
    public static int findColorIndex(int color) {
        String[] palette = AppGlideContext.getContext().getResources().getStringArray(R.array.color_palette);
        int rgb = color | 0xFF000000;
        for (int i = 0; i < palette.length; i++) {
            if (Color.parseColor(palette[i]) == rgb) {
                return i;
            }
        }
        return -1;
    }

    /** The stored background colour as an opaque colour, the form the palette holds. */
    public static int parseColor(int color) {
        return color | 0xFF000000;
    }

    /** The frame-size bar position for a frame strength: strength = progress / 40 + 0.5. */
    public static int strengthToProgress(float strength) {
        return Math.round((strength - 0.5F) * 40.0F);
    }

    // ----- editor geometry -----

    /** The room under the status bar and the editor's top bar, before any bottom panel. */
    public static Rect getMaxLayoutRect(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(context)
                - context.getResources().getDimensionPixelSize(R.dimen.edit_top_bar_height);
        return new Rect(0, 0, width, Math.max(1, height));
    }

    /** Where the picture is edited: the max layout room less the editor's bottom menu. */
    public static Rect getEditAreaRect(Context context) {
        Rect rect = getMaxLayoutRect(context);
        rect.bottom = Math.max(1, rect.bottom - context.getResources().getDimensionPixelSize(R.dimen.edit_bottom_menu_height));
        return rect;
    }

    /** The edit area with the bottom menu taken off, or the whole max layout room without. */
    public static Rect getDisplayArea(Context context, boolean withoutMenu) {
        return withoutMenu ? getEditAreaRect(context) : getMaxLayoutRect(context);
    }

    /**
     * The largest rect of aspect ratio (width / height) centred in area less padding on every side.
     * For example 1000x1000 with ratio 2 and padding 100 gives 800x400 at (100, 300). A ratio that
     * is not a positive number is taken as 1.
     */
    public static Rect getFitRect(Rect area, float ratio, int padding) {
        if (!(ratio > 0) || Float.isInfinite(ratio)) {
            ratio = 1.0F;
        }
        int roomWidth = Math.max(1, area.width() - padding * 2);
        int roomHeight = Math.max(1, area.height() - padding * 2);
        int width = roomWidth;
        int height = Math.round(width / ratio);
        if (height > roomHeight) {
            height = roomHeight;
            width = Math.round(height * ratio);
        }
        int left = area.left + (area.width() - width) / 2;
        int top = area.top + (area.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ----- tabs and thumbnails -----

    /**
     * Gives every tab of the bar the same side padding and a minimum width, e.g. 14dp and 60dp.
     */
    public static void adjustTabLayout(TabLayout tabLayout, int sidePadding, int minWidth) {
        if (tabLayout == null || tabLayout.getChildCount() == 0
                || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(sidePadding, tab.getPaddingTop(), sidePadding, tab.getPaddingBottom());
            tab.setMinimumWidth(minWidth);
        }
        strip.requestLayout();
    }

    /**
     * A square filter thumbnail cut from the middle of the picture; null for none. The picture
     * itself is left as it is.
     */
    public static Bitmap toThumbnail(Context context, Bitmap bitmap) {
        if (!BitmapUtils.isValid(bitmap)) {
            return null;
        }
        int size = context.getResources().getDimensionPixelSize(R.dimen.filter_thumbnail_size);
        int edge = Math.min(bitmap.getWidth(), bitmap.getHeight());
        try {
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - edge) / 2,
                    (bitmap.getHeight() - edge) / 2, edge, edge);
            if (edge <= size) {
                return square;
            }
            Bitmap thumbnail = Bitmap.createScaledBitmap(square, size, size, true);
            if (square != bitmap && square != thumbnail) {
                square.recycle();
            }
            return thumbnail;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
