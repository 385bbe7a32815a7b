/*
 * Glide view target for a store banner that switches a placeholder view and an error view around
 * the image load. Starting a load shows the placeholder, success hides both views, failure shows
 * the error view, and tapping the error view restarts the request. When an http load starts, it
 * checks whether Glide's disk cache already holds the source file by hashing the URL into the same
 * file name. It records a pending load and its start time only when no such file exists. The
 * hashes are memoized in one static LRU shared by all instances.
 */
package com.jalralin.collagemaker.store;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.jalralin.collagemaker.activity.CollageMakerApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StoreBannerImageTarget extends GlideDrawableImageViewTarget implements View.OnClickListener {
    private static CacheKeyHasher keyHasher = null;
    private long loadStartTime;
    private boolean loadPending = false;
    private View placeholderView;
    private View errorView;
    private VisibilityCheck visibilityCheck;
    private String imageUrl;

    public StoreBannerImageTarget(ImageView imageView, View placeholder, View error, String url) {
        super(imageView);
        this.placeholderView = placeholder;
        this.errorView = error;
        this.errorView.setOnClickListener(this);
        visibilityCheck = null;
        imageUrl = url;
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        // Stays true unless the cache file check below finds the image already on disk.
        boolean notCached = true;
        super.onLoadStarted(placeholderDrawable);
        placeholderView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // Only network URLs with a GenericRequest are checked; local paths and other requests skip
        // the cache probe and record nothing.
        if (!(imageUrl == null ||
                !(getRequest() instanceof com.bumptech.glide.request.GenericRequest) ||
                !imageUrl.startsWith("http"))) {
            boolean isCached;
            if (imageUrl == null) {
                isCached = false;
            } else {
                File cacheDir = CollageMakerApplication.getAppContext().getCacheDir();
                if (cacheDir == null) {
                    isCached = false;
                } else {
                    cacheDir = new File(cacheDir, "image_manager_disk_cache");
                    if (!cacheDir.isDirectory()) {
                        isCached = false;
                    } else {
                        // Created lazily on first use and then shared by every banner target.
                        if (keyHasher == null) {
                            keyHasher = new CacheKeyHasher();
                        }
                        // Same file name Glide uses for the source in its disk cache
                        String cacheFileName = keyHasher.getSafeKey(new StringSignature(imageUrl)) + ".0";
                        isCached = new File(cacheDir, cacheFileName).exists();
                    }
                }
            }
            if (isCached) {
                notCached = false;
            }
            // Example: a URL never fetched before has no cache file, so the load is marked pending
            // with the current time.
            if (notCached) {
                loadPending = true;
                loadStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);
        errorView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
    }

    @Override
    public final void onResourceReady(GlideDrawable bannerImage, GlideAnimation<? super GlideDrawable> animation) {
        super.onResourceReady(bannerImage, animation);
        placeholderView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * The error view retries the load.
     */
    @Override
    public final void onClick(View view) {
        if (getRequest() != null) {
            getRequest().clear();
            getRequest().begin();
        }
    }

    /**
     * Maps a Glide Key to the hex SHA-256 of its disk cache key bytes, remembering up to 1000
     * keys.
     */
    private static final class CacheKeyHasher {
        private final LruCache<Key, String> cache = new LruCache<>(1000);

        public final String getSafeKey(Key key) {
            String safeKey;
            // The lock covers only the lookup and the insert, so two threads missing the same key
            // may both hash it; both store the same value, so the result is unaffected.
            synchronized (cache) {
                safeKey = cache.get(key);
            }
            if (safeKey == null) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    key.updateDiskCacheKey(digest);
                    safeKey = Util.sha256BytesToHex(digest.digest());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                }
                synchronized (cache) {
                    cache.put(key, safeKey);
                }
            }
            return safeKey;
        }
    }

    public interface VisibilityCheck {
        boolean isReady();
    }
}
