/*
 * Holds a downloaded ad image and cover along with text fields, and fetches the image over HTTP on
 * a separate thread. load asks getImageUri for a source. With none, it reports success at once on
 * the caller's thread; otherwise it starts an ImageFetchThread carrying this asset and the
 * listener. decodeBitmap downloads, decodes and downscales, returning null instead of throwing on
 * any failure. initMetrics records the load time and the target size from the display metrics.
 */
package com.cc.promote.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.cc.promote.utils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageAsset {
    private Bitmap bitmap;
    private Bitmap coverBitmap;
    public long loadTime;
    /**
     * Screen width in pixels, set by initMetrics.
     */
    private int width;
    /**
     * 100 dp converted to pixels, set by initMetrics.
     */
    private int height;

    public ImageAsset() {
    }

    private void initMetrics(Context ctx) {
        this.loadTime = System.currentTimeMillis();
        this.width = ctx.getResources().getDisplayMetrics().widthPixels;
        // Adding 0.5 before the int cast rounds to nearest: density 2.625 gives 262.5 + 0.5 =
        // 263.0, so 263.
        this.height = (int)(ctx.getResources().getDisplayMetrics().density * 100.0F + 0.5F);
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final Bitmap getCoverBitmap() {
        return this.coverBitmap;
    }

    public final CharSequence getTitle() {
        return "";
    }

    public final CharSequence getDescription() {
        return "";
    }

    public final CharSequence getButtonText() {
        return "";
    }

    private Uri getImageUri() {
        return null;
    }

    // Downloads the image and scales it down when it is wider than compareWidth.
    private static Bitmap decodeBitmap(Uri uri, int compareWidth) {
        // Declared outside the try so the finally block can close it after a successful decode or
        // a thrown failure.
        InputStream stream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection)(new URL(uri.toString())).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            // Any status other than 200 gives null without reading the body.
            if(connection.getResponseCode() != 200) {
                return null;
            }

            stream = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if(bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                return null;
            }

            // For example, compareWidth 1080 and a 2160 px image give 0.5 and the bitmap is
            // halved, while a 720 px image gives 1.5 and is kept at full size.
            float scale = (float)compareWidth / (float)bitmap.getWidth();
            if(scale < 1.0F) {
                bitmap = BitmapUtils.scale(bitmap, scale, scale);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void load(ImageAsset.LoadListener listener) {
        Uri uri = this.getImageUri();
        // With no image URI, the listener hears success synchronously and the bitmaps are left as
        // they are.
        if(uri == null) {
            if(listener != null) {
                listener.loadSuccess(this);
            }

        } else {
            (new ImageFetchThread(this, uri, listener)).start();
        }
    }

    public final void onVisibilityChanged(boolean visible, ImageAsset.LoadListener listener) {
    }

    public final void recordExposure() {
    }

    /**
     * Receives the outcome of load; when there is no URI, loadSuccess arrives on the caller's
     * thread.
     */
    public interface LoadListener {
        void loadSuccess(ImageAsset asset);

        void loadFailed(ImageAsset asset);
    }
}
