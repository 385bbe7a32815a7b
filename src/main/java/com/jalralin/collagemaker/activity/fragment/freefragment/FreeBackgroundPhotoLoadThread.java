/*
 * Resolves a picked image Uri to a file path on a worker thread, sets it on the shared
 * FreeItemEditor from FreeItemManager, commits it and records the file Uri on the fragment. On
 * success it hands the UI thread a FreeBackgroundPhotoReadyRunnable. When the path is empty or
 * memory runs out, it posts only a loading dismissal.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemEditor;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.utils.DimenUtils;

final class FreeBackgroundPhotoLoadThread extends Thread {
    final FreeBackgroundFragment fragment;
    final Uri uri;

    FreeBackgroundPhotoLoadThread(FreeBackgroundFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        try {
            String path = DimenUtils.getRealPath(fragment.context, this.uri);
            FreeItemEditor editor = FreeItemManager.getInstance().getEditor();
            // An empty path commits nothing.
            if (!TextUtils.isEmpty(path)) {
                Uri fileUri = DimenUtils.pathToUri(path);
                editor.setUri(fileUri);
                editor.commit();
                // Set before posting the runnable, which reads fragment.customImageUri when it
                // updates the thumbnail list.
                fragment.customImageUri = fileUri;

                fragment.activity.runOnUiThread(new FreeBackgroundPhotoReadyRunnable(this, fileUri));
                return;
            }

        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught. System.gc() asks the VM to reclaim memory before
            // control falls through to the dismissal below.
            System.gc();
            e.printStackTrace();
        }
        // An empty path or an OutOfMemoryError posts only this, so the loading is still dismissed.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ImageFreeActivity) fragment.activity).dismissLoading();
            }
        });
    }
}
