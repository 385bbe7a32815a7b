/*
 * Runs on a worker thread that LogService starts when no single log file is named. It zips the
 * app's log files into one archive and, if zipping succeeds, sends the archive as a "Feedback"
 * report. On success and on any Throwable it posts message 0 with no path, so StopServiceHandler
 * stops the service without deleting a file.
 */
package com.jalralin.collagemaker.service;

import android.os.Message;

import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.LogFileUtils;

final class FeedbackZipper implements Runnable {
    final LogService service;

    FeedbackZipper(LogService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            String logZipFilePath = DimenUtils.getAppDir(service) + "/log.zip";
            // Any archive left by an earlier run is deleted first, so the zip holds only the
            // current log files.
            FileUtils.delete(logZipFilePath);
            if (LogFileUtils.zipFiles(LogFileUtils.getLogFiles(service), logZipFilePath)) {
                String logMessage = LogFileUtils.buildLogMessage(service, null, logZipFilePath, "Feedback");
                LogFileUtils.sendLog(service, logMessage.getBytes(), false);
            }
            Message msg = Message.obtain();
            msg.obj = null;
            msg.what = 0;
            service.handler.sendMessage(msg);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Message msg = Message.obtain();
            msg.obj = null;
            msg.what = 0;
            service.handler.sendMessage(msg);
        }
    }
}
