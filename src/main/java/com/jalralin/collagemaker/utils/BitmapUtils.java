package com.jalralin.collagemaker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalralin.baseutils.geometry.AspectRatio;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding (with sampling and EXIF rotation), checks, rotation and scaling. Decoders return
 * null instead of throwing when a picture cannot be read or memory runs out.
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean isValid(BitmapDrawable drawable) {
        return drawable != null && isValid(drawable.getBitmap());
    }

    public static void recycle(Bitmap bitmap) {
        if (isValid(bitmap)) {
            bitmap.recycle();
        }
    }

    public static Bitmap decodeResource(Resources resources, int resId) {
        try {
            return BitmapFactory.decodeResource(resources, resId);
        } catch (Exception | OutOfMemoryError e) {
            Log.e(TAG, "decodeResource " + resId + " failed", e);
            return null;
        }
    }

    /**
     * The largest power of two that keeps the sampled picture at least reqWidth x reqHeight, e.g.
     * 4000x3000 sampled for 900x900 gives 2. A request of 0 or less, or an unknown source size,
     * gives 1.
     */
    public static int calcInSampleSize(int reqWidth, int reqHeight, int srcWidth, int srcHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0 || srcWidth <= 0 || srcHeight <= 0) {
            return sampleSize;
        }
        while (srcWidth / (sampleSize * 2) >= reqWidth && srcHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Fills options.outWidth and options.outHeight with the picture's size, or -1 each when it
     * cannot be read.
     */
    public static void decodeBounds(Context context, Uri uri, BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        options.outWidth = -1;
        options.outHeight = -1;
        InputStream in = null;
        try {
            in = openStream(context, uri);
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            Log.e(TAG, "decodeBounds " + uri + " failed", e);
            options.outWidth = -1;
            options.outHeight = -1;
        } finally {
            close(in);
        }
    }

    /**
     * Decodes with the given options. When memory runs out, the sample size is doubled and the
     * decode tried again, at most retries more times.
     */
    public static Bitmap decodeSampled(Context context, Uri uri, BitmapFactory.Options options, int retries) {
        options.inJustDecodeBounds = false;
        if (options.inSampleSize < 1) {
            options.inSampleSize = 1;
        }
        for (int attempt = 0; attempt <= retries; attempt++) {
            InputStream in = null;
            try {
                in = openStream(context, uri);
                return BitmapFactory.decodeStream(in, null, options);
            } catch (OutOfMemoryError e) {
                Log.w(TAG, "decodeSampled out of memory at sample size " + options.inSampleSize);
                options.inSampleSize *= 2;
            } catch (Exception e) {
                Log.e(TAG, "decodeSampled " + uri + " failed", e);
                return null;
            } finally {
                close(in);
            }
        }
        return null;
    }

    /** The EXIF orientation of the picture in degrees (0, 90, 180 or 270); 0 when unknown. */
    public static int getExifDegree(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = openStream(context, uri);
            return toDegrees(new ExifInterface(in));
        } catch (Exception e) {
            return 0;
        } finally {
            close(in);
        }
    }

    public static int getRotation(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            return toDegrees(new ExifInterface(path));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Decodes a file path, or a URI string (file, content or android.resource).
     */
    public static Bitmap decodeFile(String pathOrUri) {
        if (TextUtils.isEmpty(pathOrUri)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(pathOrUri);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(pathOrUri));
            }
            return decodeSampled(AppGlideContext.getContext(), uri, new BitmapFactory.Options(), 1);
        } catch (Exception e) {
            Log.e(TAG, "decodeFile " + pathOrUri + " failed", e);
            return null;
        }
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (Exception | OutOfMemoryError e) {
            Log.e(TAG, "createBitmap " + width + "x" + height + " failed", e);
            return null;
        }
    }

    /**
     * Decodes the picture so that it fits within width x height: sampled first, then scaled down
     * keeping its aspect ratio.
     */
    public static Bitmap decodeBitmap(Context context, int width, int height, Uri uri) {
        if (uri == null || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        decodeBounds(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calcInSampleSize(width, height, options.outWidth, options.outHeight);
        Bitmap bitmap = decodeSampled(context, uri, options, 1);
        if (!isValid(bitmap)) {
            return null;
        }
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (ratio < 1.0F) {
            Bitmap scaled = scale(bitmap, ratio, ratio);
            if (scaled != null && scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        return bitmap;
    }

    /**
     * The picture's size as shown, i.e. width and height swapped for EXIF 90 and 270. An unreadable
     * file gives 0 x 0.
     */
    public static AspectRatio getImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return new AspectRatio(0, 0);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        decodeBounds(AppGlideContext.getContext(), Uri.fromFile(new File(path)), options);
        int width = Math.max(0, options.outWidth);
        int height = Math.max(0, options.outHeight);
        if (getRotation(path) % 180 != 0) {
            return new AspectRatio(height, width);
        }
        return new AspectRatio(width, height);
    }

    /** Width over height; 1 (square) when the size is unknown. */
    public static float getRatio(AspectRatio size) {
        if (size == null || size.getWidth() <= 0 || size.getHeight() <= 0) {
            return 1.0F;
        }
        return size.getWidth() / (float) size.getHeight();
    }

    /**
     * A copy turned by degrees (negative turns the other way). 0 gives the same bitmap, and null
     * comes back when memory runs out.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (!isValid(bitmap) || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception | OutOfMemoryError e) {
            Log.e(TAG, "rotate failed", e);
            return null;
        }
    }

    /**
     * A copy scaled by sx and sy, at least 1 x 1 pixel; null when memory runs out.
     */
    public static Bitmap scale(Bitmap bitmap, float sx, float sy) {
        if (!isValid(bitmap)) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * sx));
        int height = Math.max(1, Math.round(bitmap.getHeight() * sy));
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception | OutOfMemoryError e) {
            Log.e(TAG, "scale failed", e);
            return null;
        }
    }

    private static int toDegrees(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static InputStream openStream(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no uri");
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    /** Closes the stream, if there is one, and ignores a failure to close it. */
    public static void close(Closeable in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
