package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The feedback job: the app's log files (the "log" folder in the app directory) are zipped, a
 * report with the device and the zip is built, and reports are uploaded to the app's server.
 */
public final class LogFileUtils {
    private static final String TAG = "LogFileUtils";
    static final String LOG_DIR = "log";
    static final String FEEDBACK_URL = "http://store.example/collagemaker/log/feedback";
    static final String CRASH_URL = "http://store.example/collagemaker/log/crash";

    private LogFileUtils() {
    }

    /** The files in the app's log folder, oldest name first; empty when there are none. */
    public static List<File> getLogFiles(Context context) {
        List<File> result = new ArrayList<>();
        File[] files = new File(DimenUtils.getAppDir(context), LOG_DIR).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.length() > 0) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /**
     * Writes the files into a new zip at zipPath, each under its own name.
     *
     * @return false when there is nothing to zip or writing failed
     */
    public static boolean zipFiles(List<File> files, String zipPath) {
        if (files == null || files.isEmpty() || TextUtils.isEmpty(zipPath)) {
            return false;
        }
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            byte[] buffer = new byte[8192];
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            Log.e(TAG, "zipping logs into " + zipPath + " failed", e);
            zipFile.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The report text: its kind, the app version, the device, the time, the optional note and the
     * zip of logs that goes with it.
     */
    public static String buildLogMessage(Context context, String note, String zipPath, String kind) {
        StringBuilder message = new StringBuilder();
        message.append("Report: ").append(kind).append('\n');
        message.append("App: ").append(context.getPackageName())
                .append(" version ").append(DimenUtils.getAppVersionCode(context)).append('\n');
        message.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        message.append("Language: ").append(Locale.getDefault().toString()).append('\n');
        message.append("Time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new Date())).append('\n');
        if (!TextUtils.isEmpty(note)) {
            message.append("Note: ").append(note).append('\n');
        }
        if (!TextUtils.isEmpty(zipPath)) {
            message.append("Logs: ").append(zipPath).append('\n');
            // The zip itself goes along in Base64.
            try {
                message.append(Base64.encodeToString(DimenUtils.readStream(new FileInputStream(zipPath)), Base64.DEFAULT));
            } catch (IOException e) {
                Log.e(TAG, "reading " + zipPath + " failed", e);
            }
        }
        return message.toString();
    }

    /**
     * Uploads the report to the app's server: POST with the report as the body, crash reports to
     * their own path. Runs on the caller's thread.
     */
    public static void sendLog(Context context, byte[] data, boolean isNativeCrash) {
        if (data == null || data.length == 0) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(isNativeCrash ? CRASH_URL : FEEDBACK_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(data.length);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            Log.i(TAG, "report of " + context.getPackageName() + " sent: " + connection.getResponseCode());
        } catch (IOException e) {
            Log.e(TAG, "sending the report failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
