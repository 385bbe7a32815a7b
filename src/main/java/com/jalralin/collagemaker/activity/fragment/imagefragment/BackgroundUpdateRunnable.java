package com.jalralin.collagemaker.activity.fragment.imagefragment;

/**
 * UI-thread step after BackgroundImageLoadThread stored the picked picture as the blurred
 * background: the loading state ends, the list selection follows the stored background and the
 * picture is drawn again.
 */
final class BackgroundUpdateRunnable implements Runnable {
    final BackgroundImageLoadThread thread;

    BackgroundUpdateRunnable(BackgroundImageLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        BackgroundFragment fragment = this.thread.fragment;
        // The panel may have closed while the picture was read.
        if (fragment.getView() == null) {
            return;
        }
        fragment.hideDownloadProgress();
        fragment.mGridContainerItem.refreshBackground();
        fragment.refreshSelection();
        fragment.refreshEditLayout();
    }
}
