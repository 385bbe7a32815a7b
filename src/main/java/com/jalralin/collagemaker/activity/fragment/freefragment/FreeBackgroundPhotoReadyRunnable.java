/*
 * Runs on the UI thread once FreeBackgroundPhotoLoadThread has committed a custom image. It moves
 * the thumbnail selection to position 1, where the custom image sits, shows the new thumbnail,
 * dismisses the activity's loading and asks the presenter to redraw.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.mvp.presenter.FreeBackgroundPresenter;

final class FreeBackgroundPhotoReadyRunnable implements Runnable {
    final FreeBackgroundPhotoLoadThread loadThread;
    final Uri uri;

    FreeBackgroundPhotoReadyRunnable(FreeBackgroundPhotoLoadThread loadThread, Uri uri) {
        this.loadThread = loadThread;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.log("FreeBackgroundFragment", "onSelectPhoto");
        // When the thumbnail adapter does not exist yet, only this selection update is skipped.
        if (loadThread.fragment.thumbnailAdapter != null) {
            loadThread.fragment.thumbnailAdapter.update(loadThread.fragment.bitmaps, 1, loadThread.fragment.customImageUri);
        }
        loadThread.fragment.updateCustomThumbnail(uri);
        ((ImageFreeActivity) loadThread.fragment.activity).dismissLoading();
        ((FreeBackgroundPresenter) loadThread.fragment.presenter).refreshView();
    }
}
