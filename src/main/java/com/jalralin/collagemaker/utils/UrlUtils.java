package com.jalralin.collagemaker.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Checks on picture paths and URLs. A picture path is a file path, a file:// URI or a content://
 * URI.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** An http or https URL. */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    /**
     * Drops, in place, every path whose picture is gone.
     */
    public static void removeInvalidPaths(ArrayList<String> paths) {
        if (paths == null) {
            return;
        }
        Iterator<String> iterator = paths.iterator();
        while (iterator.hasNext()) {
            if (!isValidPath(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * A new list of the paths whose picture still exists; the input is left as it is.
     */
    public static ArrayList<String> filterValidPaths(ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                if (isValidPath(path)) {
                    result.add(path);
                }
            }
        }
        return result;
    }

    private static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            try {
                InputStream in = AppGlideContext.getContext().getContentResolver().openInputStream(uri);
                if (in == null) {
                    return false;
                }
                in.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        String filePath = ContentResolver.SCHEME_FILE.equals(scheme) ? uri.getPath() : path;
        return filePath != null && new File(filePath).isFile();
    }
}
