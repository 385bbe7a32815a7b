/*
 * Runs on the UI thread after FreeBgListPhotoLoadThread commits an image. When the fragment's
 * custom image has changed, it sets the blur level to 0 and selects list position 0. It then
 * resets FreeBgListFragment's static state, dismisses the activity's loading and has the presenter
 * redraw.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.mvp.presenter.FreeBackgroundPresenter;

final class FreeBgListPhotoReadyRunnable implements Runnable {
    final FreeBgListPhotoLoadThread loadThread;

    final Uri uri;

    FreeBgListPhotoReadyRunnable(FreeBgListPhotoLoadThread loadThread, Uri uri) {
        this.loadThread = loadThread;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.log("BackgroundFragment", "onSelectPhoto");
        if (loadThread.fragment.customImageChanged) {
            ((FreeBackgroundPresenter) loadThread.fragment.presenter).setBlurLevel(0);
            loadThread.fragment.updateSelection(0);
        }
        // resetState is static and runs whether or not customImageChanged is set.
        FreeBgListFragment.resetState();
        ((ImageFreeActivity) loadThread.fragment.activity).dismissLoading();
        ((FreeBackgroundPresenter) loadThread.fragment.presenter).refreshView();
    }
}
