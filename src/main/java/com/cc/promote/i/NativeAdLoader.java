/*
 * Reports the outcome of a native ad load once to a Callback. loadImages runs NativeLoadTask on a
 * new background thread, and NativeLoadListener reports errors back through notifyLoadFailed.
 */
package com.cc.promote.i;

import android.content.Context;

public final class NativeAdLoader {

	Callback listener = null;
	private boolean ready = false;

	boolean callbackSent = false;


	public interface Callback {
		void loadFailed();
		void update(NativeAdImages images);
	}

	public final void load(Context context, Callback listener, String uid, boolean isRewarded) {
	}
	
	private synchronized void loadImages(Context context, NativeAdImages images) {
		new Thread(new NativeLoadTask(this, images, context)).start();
	}

	// The listener hears at most one result per request.
	void notifyUpdate(NativeAdImages images) {
		// callbackSent is set before calling out, so if the callback leads to another result, only
		// the first one is delivered.
		if (listener != null && !callbackSent) {
			callbackSent = true;
			listener.update(images);
		}
	}

	void notifyLoadFailed() {
		if (listener != null && !callbackSent) {
			callbackSent = true;
			listener.loadFailed();
		}
	}


	public static void recycle(NativeAdImages images) {
	}

}
