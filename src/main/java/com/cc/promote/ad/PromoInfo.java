/*
 * Holds the two bitmaps of one promotion, its main image and its cover image.
 */
package com.cc.promote.ad;

import android.graphics.Bitmap;

public final class PromoInfo {
    public Bitmap image;
    public Bitmap coverImage;
}
