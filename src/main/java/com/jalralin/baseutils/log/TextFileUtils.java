/*
 * The File overload checks for a regular file, opens it and hands the stream to the stream
 * overload, which copies it in 8 KB chunks into memory and decodes it with the named charset.
 */
package com.jalralin.baseutils.log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole file or stream as text. Any error gives null.
 */
public final class TextFileUtils {

    public static String readFile(File file, String charset) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            // The stream overload closes the stream it is given, so the one opened here is not
            // closed again.
            return readFile(new FileInputStream(file), charset);
        } catch (IOException e) {
            Logger.warn("TextFileUtils", "readFile " + file + " failed: " + e);
            return null;
        }
    }

    /**
     * The stream is closed afterwards.
     */
    public static String readFile(InputStream in, String charset) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also gives null.
            return out.toString(charset);
        } catch (IOException e) {
            Logger.warn("TextFileUtils", "readFile failed: " + e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.warn("TextFileUtils", "close failed: " + e);
            }
        }
    }
}
