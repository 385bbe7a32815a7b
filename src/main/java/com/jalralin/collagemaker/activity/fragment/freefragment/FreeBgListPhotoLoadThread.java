/*
 * Resolves a picked image Uri to a file path on a worker thread, sets it on the shared
 * FreeItemEditor in mode 2, commits it and then posts FreeBgListPhotoReadyRunnable to the UI
 * thread. Unlike FreeBackgroundPhotoLoadThread, it also sets the editor mode, and it does not
 * record the Uri on the fragment.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemEditor;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.utils.DimenUtils;

final class FreeBgListPhotoLoadThread extends Thread {

    final FreeBgListFragment fragment;
    final Uri uri;

    FreeBgListPhotoLoadThread(FreeBgListFragment fragment, Uri uri) {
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
                // The mode is set before commit, so the committed state already carries it.
                editor.setMode(2);
                editor.commit();

                fragment.activity.runOnUiThread(new FreeBgListPhotoReadyRunnable(this, fileUri));
                return;
            }

        } catch (OutOfMemoryError e) {
            // System.gc() asks the VM to reclaim memory before the dismissal below is posted.
            // Other throwables are not caught here.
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
