package com.jalralin.collagemaker.activity.gallery.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.gallery.task.ExecutorHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The caches of an image loader, made from a Builder: decoded pictures in memory (a share of the
 * heap), and unless turned off, also as files in a folder of the app's cache. Files are written
 * in the background, one after another; flush waits until the written ones are on disk.
 */
public class ImageLoaderOptions {
    private static final String TAG = "ImageLoaderOptions";

    private final LruCache<String, BitmapDrawable> memoryCache;
    private final File diskCacheDir;
    private ExecutorService diskWriter;
    private volatile boolean closed;

    public ImageLoaderOptions(Builder builder) {
        memoryCache = new LruCache<String, BitmapDrawable>(Math.max(1, builder.memCacheSize)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                return bitmap == null ? 1 : Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
        diskCacheDir = builder.diskCacheEnabled ? builder.diskCacheDir : null;
        if (diskCacheDir != null) {
            diskWriter = Executors.newSingleThreadExecutor(new ExecutorHolder.NamedThreadFactory(TAG));
        }
    }

    public BitmapDrawable getFromMemory(String key) {
        return closed ? null : memoryCache.get(key);
    }

    public void addToMemory(String key, BitmapDrawable drawable) {
        if (!closed && drawable != null) {
            memoryCache.put(key, drawable);
        }
    }

    /**
     * The picture stored under key, or null (also when the disk cache is off).
     */
    public Bitmap getFromDisk(String key) {
        if (closed || diskCacheDir == null) {
            return null;
        }
        File file = new File(diskCacheDir, hash(key));
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void addToDisk(String key, final Bitmap bitmap) {
        if (closed || diskCacheDir == null || bitmap == null) {
            return;
        }
        final File file = new File(diskCacheDir, hash(key));
        diskWriter.execute(new Runnable() {
            @Override
            public void run() {
                write(file, bitmap);
            }
        });
    }

    private static void write(File file, Bitmap bitmap) {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.warn(TAG, "cannot create " + dir);
            return;
        }
        File temp = new File(dir, file.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                Logger.warn(TAG, "cannot write " + file);
            }
        } catch (IOException e) {
            Logger.warn(TAG, "cannot write " + file + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (temp.exists() && !temp.delete()) {
                Logger.warn(TAG, "cannot delete " + temp);
            }
        }
    }

    /**
     * Waits until the pictures handed to addToDisk so far are written.
     */
    public void flush() {
        if (diskWriter == null || diskWriter.isShutdown()) {
            return;
        }
        try {
            diskWriter.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Logger.warn(TAG, "flush failed: " + e);
        }
    }

    /**
     * Empties the memory cache and takes nothing more; the files already written stay.
     */
    public void close() {
        closed = true;
        memoryCache.evictAll();
        if (diskWriter != null) {
            diskWriter.shutdown();
        }
    }

    private static String hash(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * The cache settings: the memory size in kilobytes, and whether pictures are also kept on
     * disk, in the cache folder named by uniqueName.
     */
    public static class Builder {
        public int memCacheSize = 5 * 1024;
        public boolean diskCacheEnabled = true;
        public final File diskCacheDir;

        public Builder(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /**
         * The memory cache takes this share of the largest heap the app may use.
         */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
