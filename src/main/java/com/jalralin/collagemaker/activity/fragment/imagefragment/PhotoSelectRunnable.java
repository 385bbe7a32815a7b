/*
 * Runs on the UI thread after PhotoLoadThread has stored a custom background. It highlights the
 * custom entry in the thumbnail list, reports the new Uri to the fragment, and then refreshes the
 * fragment's views and state, in that order.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;

import com.jalralin.baseutils.log.Logger;

final class PhotoSelectRunnable implements Runnable {
    final PhotoLoadThread thread;
    final Uri uri;

    PhotoSelectRunnable(PhotoLoadThread photoLoadThread, Uri uri) {
        this.thread = photoLoadThread;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.debug("ImageBackgroundFragment", "onSelectPhoto");
        // Position 1 holds the custom image once customBgUri is set, as in
        // ImageBackgroundThumbnailClickListener. A null adapter skips only the highlight.
        if (this.thread.fragment.thumbnailAdapter != null) {
            this.thread.fragment.thumbnailAdapter.update(this.thread.fragment.thumbnails, 1, this.thread.fragment.customBgUri);
        }
        this.thread.fragment.onCustomBackgroundUpdated(this.uri);
        this.thread.fragment.refreshViews();
        this.thread.fragment.updateViewState();
    }
}
