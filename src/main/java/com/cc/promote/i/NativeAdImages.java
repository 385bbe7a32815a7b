/*
 * Holds an icon and a cover bitmap for a native ad, as passed to NativeAdLoader.Callback.update.
 */
package com.cc.promote.i;

import android.graphics.Bitmap;

public final class NativeAdImages {

	public Bitmap icon;
	public Bitmap cover;

}
