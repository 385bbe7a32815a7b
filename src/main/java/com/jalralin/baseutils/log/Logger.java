package com.jalralin.baseutils.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. Every line goes to android.util.Log. Once a log file is set, each line is also
 * appended to it through a buffer, and flush() writes that buffer out (LogService flushes before it
 * zips or sends the log files).
 */
public final class Logger {
    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private static final String LEVELS = "??VDIWEA";
    private static BufferedWriter writer;

    /**
     * Closes the current file, if any, and appends from now on to the given one. Null stops file
     * output.
     */
    public static synchronized void setLogFile(File file) {
        close();
        if (file == null) {
            return;
        }
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            writer = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException e) {
            Log.w("Logger", "cannot open log file " + file, e);
        }
    }

    public static void log(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void f(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * A user action, logged for testers ("TesterLog-..." tags).
     */
    public static void logEvent(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    /**
     * Writes the buffered lines to the log file.
     */
    public static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                Log.w("Logger", "flush failed", e);
                close();
            }
        }
    }

    private static synchronized void write(int priority, String tag, String msg, Throwable tr) {
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, text);
        if (writer != null) {
            try {
                writer.write(TIME_FORMAT.format(new Date()) + " " + LEVELS.charAt(priority) + "/"
                        + tag + ": " + text);
                writer.newLine();
            } catch (IOException e) {
                Log.w("Logger", "write failed", e);
                close();
            }
        }
    }

    private static void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.w("Logger", "close failed", e);
            }
            writer = null;
        }
    }
}
