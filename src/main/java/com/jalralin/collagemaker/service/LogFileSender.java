/*
 * Runs on a worker thread that LogService starts for one named log file. It reads the whole file
 * into a byte array and hands the bytes, with the native-crash flag, to LogFileUtils.sendLog. It
 * then posts message 0 carrying the path, so StopServiceHandler deletes the file and stops the
 * service. On any failure it posts message 0 without a path, so the file is kept and the service
 * still stops.
 */
package com.jalralin.collagemaker.service;

import android.os.Message;

import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.LogFileUtils;

import java.io.File;
import java.io.FileInputStream;

final class LogFileSender implements Runnable {
    final LogService service;
    final String filePath;
    final boolean isNativeCrash;

    LogFileSender(LogService service, String filePath, boolean isNativeCrash) {
        this.service = service;
        this.filePath = filePath;
        this.isNativeCrash = isNativeCrash;
    }

    @Override
    public final void run() {
        FileInputStream in = null;
        try {
            // First pass only counts the file size, the second reads the whole file.
            File file = new File(filePath);
            in = new FileInputStream(file);
            byte[] temp = new byte[8196];
            int sum = 0;
            int len;
            while ((len = in.read(temp)) != -1) {
                sum += len;
            }
            in.close();
            file = new File(filePath);
            in = new FileInputStream(file);
            // The array is sized from the byte count of the first pass. For example, a 20000-byte
            // file gives a 20000-entry array that the second pass fills.
            byte[] data = new byte[sum];
            in.read(data);
            LogFileUtils.sendLog(service, data, isNativeCrash);
            in.close();
            Message msg = Message.obtain();
            msg.obj = filePath;
            msg.what = 0;
            service.handler.sendMessage(msg);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // The stream that was open when the failure came is released here.
            BitmapUtils.close(in);
            final Message msg = Message.obtain();
            msg.obj = null;
            msg.what = 0;
            service.handler.sendMessage(msg);
        }
    }
}
