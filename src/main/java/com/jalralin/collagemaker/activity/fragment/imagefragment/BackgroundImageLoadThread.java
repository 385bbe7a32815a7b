/*
 * Resolves an image Uri to a file path on this worker thread, turns the path back into a Uri, and
 * stores it as the container item's background with mode 2. It then posts a
 * BackgroundUpdateRunnable that wraps this thread to the activity's UI thread.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.utils.DimenUtils;

final class BackgroundImageLoadThread extends Thread {
    final BackgroundFragment fragment;
    final Uri imageUri;

    BackgroundImageLoadThread(BackgroundFragment fragment, Uri imageUri) {
        this.fragment = fragment;
        this.imageUri = imageUri;
    }

    @Override
    public final void run() {
        try {
            String path = DimenUtils.getPathFromUri(fragment.mContext, imageUri);
            // A null or empty path leaves the container item unchanged and posts nothing.
            if (!TextUtils.isEmpty(path)) {
                Uri outputUri = DimenUtils.pathToUri(path);
                fragment.mGridContainerItem.setBackgroundUri(outputUri);
                fragment.mGridContainerItem.setBackgroundMode(2);
                fragment.mActivity.runOnUiThread(new BackgroundUpdateRunnable(this));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();

        }
    }
}
