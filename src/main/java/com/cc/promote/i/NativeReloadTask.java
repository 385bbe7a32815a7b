/*
 * Runnable that keeps a NativeAdLoader and a NativeAdImages holder in final fields for its run
 * method.
 */
package com.cc.promote.i;

final class NativeReloadTask implements Runnable {

	final NativeAdLoader loader;
	final NativeAdImages images;

	NativeReloadTask(NativeAdLoader loader, NativeAdImages images) {
		this.loader = loader;
		this.images = images;
	}

	@Override
	public void run() {
	}

}
