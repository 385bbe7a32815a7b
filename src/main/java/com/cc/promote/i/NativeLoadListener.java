/*
 * Receives native ad SDK load events for a NativeAdLoader, forwards failures to it and logs each
 * error with the stored context.
 */
package com.cc.promote.i;

import android.content.Context;

import com.cc.promote.utils.AdLog;

import java.util.List;

final class NativeLoadListener {

	final NativeAdLoader loader;
	final Context context;

	NativeLoadListener(NativeAdLoader loader, Context context) {
		this.loader = loader;
		this.context = context;
	}
	

	public void onAdLoadError(String message) {
		// The failure is reported before logging, and the loader's guard drops it if a result was
		// already sent.
		loader.notifyLoadFailed();
		AdLog.log(context, "Mobvista Native", "onAdLoadError " + message);
	}

	public void onAdLoaded(List<?> ads, int template) {
		
	}

	public void onAdFramesLoaded(List<?> frames) {
		
	}

}
