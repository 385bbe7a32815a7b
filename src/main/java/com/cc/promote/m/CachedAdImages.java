/*
 * Icon and cover bitmaps for a cached native ad, both null until set.
 */
package com.cc.promote.m;

import android.graphics.Bitmap;

public final class CachedAdImages {

	public Bitmap icon = null;
	public Bitmap cover = null;

}
