/*
 * Runnable that NativeAdLoader.loadImages starts on a new thread, carrying the loader, the image
 * holder and a context.
 */
package com.cc.promote.i;

import android.content.Context;

final class NativeLoadTask implements Runnable {

	final NativeAdLoader loader;
	final NativeAdImages images;
	final Context context;

	NativeLoadTask(NativeAdLoader loader, NativeAdImages images, Context context) {
		this.loader = loader;
		this.images = images;
		this.context = context;
	}

	@Override
	public void run() {
	}

}
