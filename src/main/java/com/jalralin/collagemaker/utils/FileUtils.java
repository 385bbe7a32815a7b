package com.jalralin.collagemaker.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File checks, deletion, and unpacking of the store's downloaded packs.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /** A null or empty path does not exist. */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(Uri uri) {
        return uri != null && isFileExists(uri.getPath());
    }

    public static void deleteFile(Uri uri) {
        if (uri != null) {
            delete(uri.getPath());
        }
    }

    /** Deletes the file if it is there; a failure is only logged. */
    public static void delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "could not delete " + path);
        }
    }

    /**
     * Extracts every entry of the zip into destDir, creating folders as needed and replacing files
     * of the same name. The zip itself is kept. An entry that would land outside destDir fails the
     * whole unpacking.
     *
     * @return true when every entry was written
     */
    public static boolean unzip(File zipFile, File destDir) {
        if (zipFile == null || destDir == null || !zipFile.isFile()) {
            return false;
        }
        if (!destDir.exists() && !destDir.mkdirs()) {
            return false;
        }
        ZipInputStream in = null;
        try {
            String destPath = destDir.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("cannot create " + target);
                    }
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    copy(in, target, buffer);
                }
                in.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzip " + zipFile + " failed", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static void copy(InputStream in, File target, byte[] buffer) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
