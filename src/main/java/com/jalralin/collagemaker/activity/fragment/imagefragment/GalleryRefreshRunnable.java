/*
 * Runnable that asks the gallery fragment's mEditLayoutView to refresh its layout, reading that
 * field only when run.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

final class GalleryRefreshRunnable implements Runnable {
    final ImageGalleryFragment fragment;

    GalleryRefreshRunnable(ImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.mEditLayoutView.refreshLayout();
    }
}
