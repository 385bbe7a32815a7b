package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.collagemaker.utils.BitmapUtils;

/**
 * Decodes a photo at about a given size off the main thread and hands it back on the main
 * thread; null when it cannot be read.
 */
public final class ThumbnailLoader extends SerialAsyncTask<Uri, Void, Bitmap> {
    private final Context context;
    private final int targetSize;
    private final Callback callback;

    public ThumbnailLoader(Context context, int targetSize, Callback callback) {
        this.context = context.getApplicationContext();
        this.targetSize = targetSize;
        this.callback = callback;
    }

    /**
     * Loads the first of uris.
     */
    public void load(Uri[] uris) {
        execute(uris);
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        if (uris == null || uris.length == 0 || uris[0] == null) {
            return null;
        }
        return BitmapUtils.decodeBitmap(context, targetSize, targetSize, uris[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (callback != null) {
            callback.onThumbnailLoaded(bitmap);
        }
    }

    public interface Callback {
        void onThumbnailLoaded(Bitmap bitmap);
    }
}
