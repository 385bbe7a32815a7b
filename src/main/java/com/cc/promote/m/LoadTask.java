/*
 * Runnable that NativeCacheLoader.loadImages starts on a new thread, carrying the loader, its
 * CachedAdImages and a context.
 */
package com.cc.promote.m;

import android.content.Context;

final class LoadTask implements Runnable {

	final NativeCacheLoader loader;
	final CachedAdImages images;
	final Context context;

	LoadTask(NativeCacheLoader loader, CachedAdImages images, Context context) {
		this.loader = loader;
		this.images = images;
		this.context = context;
	}

	@Override
	public void run() {
	}

}
