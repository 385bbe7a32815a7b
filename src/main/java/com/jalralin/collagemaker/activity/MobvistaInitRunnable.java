/*
 * Initialises MobvistaAgent with a fixed configuration and starts loading ads on the thread that
 * runs it. Looper.prepare gives that thread a message queue, and Looper.loop then blocks until the
 * looper quits. That keeps the thread alive for any Handler created on it. It must therefore run
 * on its own thread, because prepare throws on a thread that already has a Looper.
 */
package com.jalralin.collagemaker.activity;

import android.os.Looper;

import cc.promote.mobvista.MobvistaAgent;
import com.jalralin.collagemaker.activity.MobvistaConfig;

final class MobvistaInitRunnable implements Runnable {
    final CollageMakerApplication application;

    MobvistaInitRunnable(CollageMakerApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        Looper.prepare();
        MobvistaAgent.init(CollageMakerApplication.getContext(), new MobvistaConfig() {
            @Override
            public final String getAppId() {
                return "YOUR_MOBVISTA_APP_ID";
            }

            @Override
            public final String getAppKey() {
                return "YOUR_MOBVISTA_APP_KEY";
            }

            @Override
            public final String getPackageName() {
                return "com.jalralin.collagemaker";
            }

            @Override
            public final String getUnitId() {
                return "YOUR_MOBVISTA_UNIT_ID";
            }

            @Override
            public final String getThemeColor() {
                return "#487BF9";
            }

            @Override
            public final String getTextColor() {
                return "#484848";
            }
        });
        MobvistaAgent.loadAds();
        Looper.loop();
    }
}
