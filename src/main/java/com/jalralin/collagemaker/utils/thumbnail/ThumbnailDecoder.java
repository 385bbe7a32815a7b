package com.jalralin.collagemaker.utils.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.utils.AppGlideContext;
import com.jalralin.collagemaker.utils.BitmapUtils;

import java.io.File;

/**
 * Decodes a small preview of a picture file.
 */
public final class ThumbnailDecoder {
    private ThumbnailDecoder() {
    }

    /**
     * Decodes the file sampled down to about maxWidth x maxHeight (never smaller). A limit of 0 or
     * less (a MATCH_PARENT or WRAP_CONTENT layout size) takes the other limit for both sides; with
     * neither, the file is decoded at full size. Null when the file cannot be decoded.
     */
    public static Bitmap decode(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int reqWidth = maxWidth > 0 ? maxWidth : maxHeight;
        int reqHeight = maxHeight > 0 ? maxHeight : maxWidth;
        Context context = AppGlideContext.getContext();
        Uri uri = Uri.fromFile(new File(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapUtils.decodeBounds(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = BitmapUtils.calcInSampleSize(reqWidth, reqHeight,
                options.outWidth, options.outHeight);
        return BitmapUtils.decodeSampled(context, uri, options, 1);
    }
}
