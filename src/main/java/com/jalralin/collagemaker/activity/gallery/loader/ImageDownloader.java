package com.jalralin.collagemaker.activity.gallery.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.collagemaker.utils.UrlUtils;
import com.jalralin.collagemaker.utils.download.AsyncLoader;

import java.io.File;
import java.io.IOException;

/**
 * An ImageLoader that also takes http URLs: the picture is first downloaded into the folder given
 * at construction, under the last part of its URL, and shown from there. A picture already in the
 * folder is not downloaded again. The listener hears the download's percent as progress of 100.
 */
public class ImageDownloader extends ImageLoader {
    private final String directory;

    public ImageDownloader(Context context, String directory) {
        super(context);
        this.directory = directory;
    }

    @Override
    protected Bitmap processBitmap(String path, int width, int height, final LoadListener listener) throws IOException {
        if (!UrlUtils.isValidUrl(path)) {
            return super.processBitmap(path, width, height, listener);
        }
        File file = new File(directory, Uri.parse(path).getLastPathSegment());
        if (!file.isFile()) {
            final IOException[] failure = new IOException[1];
            new AsyncLoader(path, file.getAbsolutePath(), new AsyncLoader.DownloadCallback() {
                @Override
                public void onSuccess(Object savedPath) {
                }

                @Override
                public void onProgress(int percent) {
                    if (listener != null) {
                        listener.onDownloadProgress(100, percent);
                    }
                }

                @Override
                public void onFailure(int responseCode, Exception e) {
                    failure[0] = new IOException("download of " + path + " failed: " + responseCode, e);
                }
            }).run();
            if (failure[0] != null) {
                throw failure[0];
            }
        }
        return super.processBitmap(file.getAbsolutePath(), width, height, listener);
    }
}
