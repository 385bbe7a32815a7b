package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.utils.download.AsyncLoader;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.FileUtils;

import java.io.File;

/**
 * Drives a package download. When packageOnly is false, the first success starts a second download
 * from url into targetFile using this same callback.
 */
final class ResourceDownloadCallback implements AsyncLoader.DownloadCallback {
    final StoreManager store;
    final boolean packageOnly;
    final String name;
    final File targetFile;
    final boolean isFont;
    final File packageDir;
    final String url;
    private boolean phaseTwo;

    ResourceDownloadCallback(StoreManager storeManager, 
    boolean packageOnly, String name, File targetFile, boolean isFont, File packageDir, String url) {super(); 
    this.store=storeManager;
    this.packageOnly = packageOnly;
    this.name = name;
    this.targetFile = targetFile;
    this.isFont = isFont;
    this.packageDir = packageDir;
    this.url = url;
    // phaseTwo starts true for packageOnly, so those downloads take the finishing branch on their
    // first success.
    this.phaseTwo = this.packageOnly;
    }
    @Override
    public final void onSuccess(Object obj) {
        if (this.phaseTwo) {
            EventTracker.trackEvent(CollageMakerApplication.getContext(), "Store", "DownloadStutas", "Success");
            if (this.targetFile.exists()) {
                // For a font, an existing file counts as success. Otherwise success requires
                // unzip to return true. Anything else reports failure.
                if (this.isFont) {
                    this.store.downloadCallback.onDownloadSuccess(this.name);
                    return;
                } else if (FileUtils.unzip(this.targetFile, this.packageDir)) {
                    this.store.downloadCallback.onDownloadSuccess(this.name);
                    return;
                }
            }
            this.store.downloadCallback.onDownloadFail(this.name);
        } else {
            this.phaseTwo = true;
            new AsyncLoader(this.url, this.targetFile.getAbsolutePath(), this).run();
        }
    }

    @Override
    public final void onProgress(int i) {
        // Two-pass downloads report the first pass as 0-20% and the second as 20-100%
        if (this.packageOnly) {
            this.store.downloadCallback.onProgress(this.name, i);
        } else if (this.phaseTwo) {
            // For example, 50 in the second pass reports 50 * 0.8 + 20 = 60, and 50 in the first
            // pass reports 10.
            this.store.downloadCallback.onProgress(this.name, (int) ((((double) i) * 0.8d) + 20.0d));
        } else {
            this.store.downloadCallback.onProgress(this.name, (int) (((double) i) * 0.2d));
        }
    }

    @Override
    public final void onFailure(int i, Exception exception) {
        this.store.downloadCallback.onDownloadFail(this.name);
    }
}
