/*
 * Thread bound to an ImageAsset with its image URI, a separate cover URI, and the LoadListener
 * that receives the result.
 */
package com.cc.promote.image;

import android.net.Uri;

final class CoverFetchThread extends Thread {
    final ImageAsset owner;
    final Uri uri;
    final ImageAsset.LoadListener listener;
    final Uri coverUri;

    CoverFetchThread(ImageAsset owner, Uri uri, ImageAsset.LoadListener listener, Uri coverUri) {
        this.owner = owner;
        this.uri = uri;
        this.listener = listener;
        this.coverUri = coverUri;
    }

    public final void run() {

    }
}
