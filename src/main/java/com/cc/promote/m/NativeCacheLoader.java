/*
 * Declares a Callback that reports cached ad images or a failure, and loadImages hands image work
 * to a LoadTask running on a new thread.
 */
package com.cc.promote.m;

import android.content.Context;

public final class NativeCacheLoader {

	private Callback listener = null;
	private boolean ready = false;

	private boolean callbackSent = false;

	public interface Callback {
		void loadFailed();
		void update(CachedAdImages images);
	}

	public final void load(Context context, int countOfNeedAd, Callback listener, boolean expired) {

	}
	
	/**
	 * The lock covers only starting the thread, so two calls on one loader start their threads one
	 * at a time while the task itself runs unlocked.
	 */
	private synchronized void loadImages(Context context, CachedAdImages images) {
		new Thread(new LoadTask(this, images, context)).start();
	}

	private void reset() {
	}

	public void recycle(CachedAdImages images) {
	}

}
