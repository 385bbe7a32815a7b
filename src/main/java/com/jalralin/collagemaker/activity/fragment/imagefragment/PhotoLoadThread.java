/*
 * Turns a picked image Uri into a file path off the main thread, then stores the resulting file
 * Uri as the custom background on both the grid container item and the fragment. Afterwards it
 * posts PhotoSelectRunnable to the UI thread to refresh the thumbnails and views.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.utils.DimenUtils;

final class PhotoLoadThread extends Thread {
    final ImageBackgroundFragment fragment;
    final Uri uri;

    PhotoLoadThread(ImageBackgroundFragment imageBackgroundFragment, Uri uri) {
        this.fragment = imageBackgroundFragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        try {
            String filePath = DimenUtils.getRealPath(this.fragment.context, this.uri);
            // TextUtils.isEmpty is also true for null, so an unresolved path ends the thread
            // without storing or posting anything.
            if (!TextUtils.isEmpty(filePath)) {
                Uri fileUri = DimenUtils.pathToUri(filePath);
                this.fragment.mGridContainerItem.setCustomBackgroundUri(fileUri);
                this.fragment.customBgUri = fileUri;
                this.fragment.activity.runOnUiThread(new PhotoSelectRunnable(this, fileUri));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
    }
}
