package com.jalralin.collagemaker.activity;

import android.app.Application;
import android.content.Context;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.filter.GpuChecker;
import com.jalralin.collagemaker.utils.DimenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application. Its instance is the app-wide Context that the static getters hand out; it is
 * set before any activity, presenter or store code runs.
 */
public class CollageMakerApplication extends Application {
    private static CollageMakerApplication instance;

    public static CollageMakerApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One log file a day in the app directory's "log" folder, which feedback zips and sends.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        Logger.setLogFile(new File(DimenUtils.getAppDir(this), "log/" + day + ".log"));
        AppPreferences.upgradePreferences(this);
        // The texture size query makes a GL context of its own, so it runs only on a device that
        // reports OpenGL ES 2.0.
        if (GpuChecker.isAvailable(this)) {
            new Thread(new MaxTextureSizeQuery(this), "MaxTextureSizeQuery").start();
        }
        // The ad SDK starts on a thread of its own: the runnable ends in Looper.loop() and keeps
        // that thread for the life of the process, so it must not hold the process open.
        Thread adThread = new Thread(new MobvistaInitRunnable(this), "MobvistaInit");
        adThread.setDaemon(true);
        adThread.start();
        new ApplicationWarmupTask(this).execute();
    }
}
