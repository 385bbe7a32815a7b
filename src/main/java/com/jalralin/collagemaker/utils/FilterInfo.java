package com.jalralin.collagemaker.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of bitmaps keyed by string (sticker thumbnails, filter thumbnails). The least
 * recently used bitmaps are dropped once the cache holds more than its size in megabytes. Dropped
 * bitmaps are not recycled, because a view may still show them.
 */
public class FilterInfo {
    private static final int MB = 1024 * 1024;
    private static FilterInfo sharedInstance;

    private final LruCache<String, Bitmap> cache;

    /**
     * @param sizeMb the cache size in megabytes, at least 1
     * @param flag   the cache kind; 0 is the only kind the app uses
     */
    public FilterInfo(int sizeMb, byte flag) {
        cache = new LruCache<String, Bitmap>(Math.max(1, sizeMb) * MB) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * The shared cache of filter thumbnails: an eighth of the app's memory class.
     */
    public static synchronized FilterInfo getInstance(Context context) {
        if (sharedInstance == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            sharedInstance = new FilterInfo(manager.getMemoryClass() / 8, (byte) 0);
        }
        return sharedInstance;
    }

    /** The cached bitmap, or null when there is none or it was recycled. */
    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && !bitmap.isRecycled()) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
