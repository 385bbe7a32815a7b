/*
 * Runnable that keeps a NativeCacheLoader, a CachedAdImages holder and a Context in final fields
 * for its run method.
 */
package com.cc.promote.m;

import android.content.Context;

final class ReloadTask implements Runnable {

	final NativeCacheLoader loader;
	final CachedAdImages images;
	final Context context;

	ReloadTask(NativeCacheLoader loader, CachedAdImages images, Context context) {
		this.loader = loader;
		this.images = images;
		this.context = context;
	}

	@Override
	public void run() {
	}

}
