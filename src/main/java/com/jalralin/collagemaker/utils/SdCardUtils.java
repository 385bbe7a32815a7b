package com.jalralin.collagemaker.utils;

import android.os.Environment;

/**
 * External storage state checks, made before a folder or a picture on it is used.
 */
public final class SdCardUtils {
    private SdCardUtils() {
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
