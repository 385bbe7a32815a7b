package com.jalralin.collagemaker.activity.gallery.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalralin.baseutils.log.HandlerUtils;
import com.jalralin.collagemaker.activity.gallery.imageloader.ImageLoaderOptions;
import com.jalralin.collagemaker.activity.gallery.task.ExecutorHolder;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Shows pictures in ImageViews: each is decoded in the background at about the asked size,
 * turned upright, kept in the caches set by setCacheOptions and then set on its view on the main
 * thread. A view asked for another picture meanwhile does not get the old one. Subclasses fetch
 * other sources by overriding processBitmap.
 */
public class ImageLoader {
    /**
     * failStatus values of LoadListener.onDownloadFailed.
     */
    public static final int FAIL_DECODE = 1;
    public static final int FAIL_IO = 2;

    /**
     * Told how a load goes; every call but onDownloadProgress comes on the main thread. data is
     * the path that was asked for.
     */
    public interface LoadListener {
        void onDownloadStart(Object data, ImageView imageView);

        /**
         * May come from a background thread.
         */
        void onDownloadProgress(long max, long progress);

        /**
         * There was no path to load; the view was cleared.
         */
        void onDownloadEmpty(Object data, BitmapDrawable drawable);

        void onDownloadFailed(Object data, int failStatus, Object value);

        /**
         * The picture was in the memory cache and is set on the view already.
         */
        void onDownloadLoaded(Object data, BitmapDrawable drawable);

        /**
         * The picture was loaded and has been set on the view.
         */
        void onDownloadSet(Object data, ImageView imageView, BitmapDrawable drawable);

        /**
         * The view was given another picture before this one was ready; drawable is what was
         * loaded, or null.
         */
        void onDownloadCancelled(Object data, BitmapDrawable drawable);
    }

    protected final Context context;
    private volatile ImageLoaderOptions cache;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Replaces the caches by new ones with these settings.
     */
    public void setCacheOptions(ImageLoaderOptions.Builder builder) {
        ImageLoaderOptions old = cache;
        cache = new ImageLoaderOptions(builder);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Loads the picture at path (a file path or a URI) at about width x height pixels into the
     * view; listener may be null.
     */
    public void load(String path, ImageView imageView, int width, int height, LoadListener listener) {
        if (imageView == null) {
            return;
        }
        Object previous = imageView.getTag(R.id.image_loader_task);
        if (previous instanceof LoadTask) {
            LoadTask task = (LoadTask) previous;
            if (!task.cancelled && task.key.equals(getKey(path, width, height))) {
                return;
            }
            task.cancelled = true;
            imageView.setTag(R.id.image_loader_task, null);
        }
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            if (listener != null) {
                listener.onDownloadEmpty(path, null);
            }
            return;
        }
        String key = getKey(path, width, height);
        ImageLoaderOptions options = cache;
        BitmapDrawable cached = options != null ? options.getFromMemory(key) : null;
        if (cached != null) {
            imageView.setImageDrawable(cached);
            if (listener != null) {
                listener.onDownloadLoaded(path, cached);
            }
            return;
        }
        imageView.setImageDrawable(null);
        LoadTask task = new LoadTask(key, path, imageView, width, height, listener);
        imageView.setTag(R.id.image_loader_task, task);
        if (listener != null) {
            listener.onDownloadStart(path, imageView);
        }
        ExecutorHolder.imageExecutor.execute(task);
    }

    /**
     * Waits until the pictures loaded so far are written to the disk cache.
     */
    public void flushCache() {
        ImageLoaderOptions options = cache;
        if (options != null) {
            options.flush();
        }
    }

    /**
     * Drops the caches; loads go on without them until setCacheOptions is called again.
     */
    public void closeCache() {
        ImageLoaderOptions options = cache;
        cache = null;
        if (options != null) {
            options.close();
        }
    }

    /**
     * Decodes the picture at path for width x height; called on a background thread. Returns
     * null when the file is no picture.
     */
    protected Bitmap processBitmap(String path, int width, int height, LoadListener listener) throws IOException {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            File file = new File(path);
            if (!file.isFile()) {
                throw new FileNotFoundException(path);
            }
            uri = Uri.fromFile(file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapUtils.decodeBounds(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = BitmapUtils.calcInSampleSize(width, height, options.outWidth, options.outHeight);
        Bitmap bitmap = BitmapUtils.decodeSampled(context, uri, options, 1);
        return BitmapUtils.rotate(bitmap, BitmapUtils.getExifDegree(context, uri));
    }

    private static String getKey(String path, int width, int height) {
        return path + "#" + width + "x" + height;
    }

    private final class LoadTask implements Runnable {
        final String key;
        final String path;
        final WeakReference<ImageView> viewReference;
        final int width;
        final int height;
        final LoadListener listener;
        volatile boolean cancelled;

        LoadTask(String key, String path, ImageView imageView, int width, int height, LoadListener listener) {
            this.key = key;
            this.path = path;
            this.viewReference = new WeakReference<>(imageView);
            this.width = width;
            this.height = height;
            this.listener = listener;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            int failStatus = FAIL_DECODE;
            Object failValue = null;
            ImageLoaderOptions options = cache;
            if (!cancelled) {
                if (options != null) {
                    bitmap = options.getFromDisk(key);
                }
                if (bitmap == null) {
                    try {
                        bitmap = processBitmap(path, width, height, listener);
                    } catch (IOException e) {
                        failStatus = FAIL_IO;
                        failValue = e;
                    }
                    if (bitmap != null && options != null) {
                        options.addToDisk(key, bitmap);
                    }
                }
            }
            final BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
            if (drawable != null && options != null) {
                options.addToMemory(key, drawable);
            }
            final int status = failStatus;
            final Object value = failValue;
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    deliver(drawable, status, value);
                }
            });
        }

        private void deliver(BitmapDrawable drawable, int failStatus, Object failValue) {
            ImageView imageView = viewReference.get();
            boolean current = imageView != null && imageView.getTag(R.id.image_loader_task) == this;
            if (current) {
                imageView.setTag(R.id.image_loader_task, null);
            }
            if (cancelled || !current) {
                if (listener != null) {
                    listener.onDownloadCancelled(path, drawable);
                }
            } else if (drawable == null) {
                if (listener != null) {
                    listener.onDownloadFailed(path, failStatus, failValue);
                }
            } else {
                imageView.setImageDrawable(drawable);
                if (listener != null) {
                    listener.onDownloadSet(path, imageView, drawable);
                }
            }
        }
    }
}
