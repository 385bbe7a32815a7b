/*
 * Keeps a NativeCacheLoader and a Context together in final fields.
 */
package com.cc.promote.m;

import android.content.Context;

final class LoadContext {

	final NativeCacheLoader loader;

	final Context context;

	LoadContext(NativeCacheLoader loader, Context context) {
		this.loader = loader;
		this.context = context;
	}

}
