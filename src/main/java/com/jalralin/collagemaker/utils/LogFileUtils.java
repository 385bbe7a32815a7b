package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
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
 * report naming the zip and the device is built, and reports are sent by mail through the
 * device's share chooser.
 */
public final class LogFileUtils {
    private static final String TAG = "LogFileUtils";
    static final String LOG_DIR = "log";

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
        }
        return message.toString();
    }

    /**
     * Sends the report by mail: the share chooser opens with it as the message text, addressed to
     * the feedback address.
     */
    public static void sendLog(Context context, byte[] data, boolean isNativeCrash) {
        if (data == null || data.length == 0) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)});
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(isNativeCrash
                ? R.string.feedback_subject_crash : R.string.feedback_subject));
        send.putExtra(Intent.EXTRA_TEXT, new String(data, Charset.forName("UTF-8")));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.feedback_subject));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            Log.e(TAG, "no app can send the report", e);
        }
    }
}
