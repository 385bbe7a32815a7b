/*
 * Background service that uploads logs after flushing Logger. A start intent with a non-empty
 * "logFilePath" extra sends that one file through LogFileSender, and a missing or empty extra zips
 * all logs through FeedbackZipper. The work runs on a new thread, and the service stops itself
 * once the worker posts to handler, or at once if starting the work throws.
 */
package com.jalralin.collagemaker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.jalralin.baseutils.log.Logger;

public class LogService extends Service {

    /**
     * Both workers post message 0 here when they finish, and that message ends the service.
     */
    Handler handler = new StopServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        try {
            String logFilePath = intent.getStringExtra("logFilePath");
            boolean isNativeCrash = intent.getBooleanExtra("isNativeCrash", false);

            Logger.flush();
            if (logFilePath == null || logFilePath.equals("")) {
                Log.e("LogService", "sendLogFiles");
                Thread feedbackZipper = new Thread(new FeedbackZipper(this));
                feedbackZipper.start();
            } else {
                Thread logFileSender = new Thread(new LogFileSender(this, logFilePath, isNativeCrash));
                logFileSender.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            stopSelf();
        }

        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        Logger.log("LogService", "onDestroy");
        super.onDestroy();
    }
}
