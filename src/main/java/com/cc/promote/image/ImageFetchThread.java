/*
 * Thread that ImageAsset.load starts to fetch one image, holding the asset, its image URI and the
 * listener for the result.
 */
package com.cc.promote.image;

import android.net.Uri;

final class ImageFetchThread extends Thread {
    final ImageAsset owner;
    final Uri uri;
    final ImageAsset.LoadListener listener;

    ImageFetchThread(ImageAsset owner, Uri uri, ImageAsset.LoadListener listener) {
        this.owner = owner;
        this.uri = uri;
        this.listener = listener;
    }

    public final void run() {

    }
}
