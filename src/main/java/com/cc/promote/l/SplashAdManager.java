/*
 * Owns the single splash ad provider and allows a show only after a minimum time since the last
 * one. init creates the SplashAdCore and starts a load with a SplashListener. showIfReady and
 * isReady compare the elapsed time with the last show time kept in shared preferences. release
 * destroys the provider and clears the singleton. Display settings come lazily from the splashAd
 * object inside the stored ad config, with 0 or -1 in a field meaning not read yet.
 */
package com.cc.promote.l;

import android.app.Activity;
import android.content.Context;

import com.cc.promote.SplashAdCore;
import com.cc.promote.f.PromotePreferences;

import org.json.JSONObject;

public final class SplashAdManager {

    private SplashAdCore provider;
    private int showAdFlag = -1;
    private int showInterval = 0;
    private int stopTime = 0;
    private int showSplashFlag = -1;

    private static SplashAdManager instance = null;

    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * Does nothing while a provider exists, so repeated calls start only one load.
     */
    public synchronized void init(Activity activity, String placementId) {
        if (provider == null) {
            provider = new SplashAdCore();
            provider.load(activity, placementId, new SplashListener(this, activity, placementId));
        }
    }

    public boolean showIfReady(Context context) {
        // Example: with the default interval of 300,000 ms, a splash shown 240,000 ms ago blocks
        // another for 60,000 ms more.
        if (System.currentTimeMillis() - getLastShowTime(context) < getInterval(context))
            return false;
        if (provider != null && provider.show(context)) {
            // The show time is saved only when the provider reports a show, so a failed show does
            // not start the waiting period.
            PromotePreferences.getPreferences(context).edit()
                    .putLong("last_splash_ad_show_time",
                            System.currentTimeMillis()).apply();
            return true;
        }
        return false;
    }

    public boolean isReady(Context context) {
        if (System.currentTimeMillis() - getLastShowTime(context) < getInterval(context))
            return false;
        if (provider != null)
            return provider.isLoaded();
        else
            return false;
    }

    public synchronized void release() {
        if (provider != null) {
            provider.destroy();
            provider = null;
        }
        // Clearing instance makes the next getInstance build a fresh manager that reads the config
        // again.
        instance = null;
    }

    private static long getLastShowTime(Context context) {
        return PromotePreferences.getPreferences(context).getLong("last_splash_ad_show_time", 0);
    }

    private int getInterval(Context context) {
        // 0 marks the interval as unread, so a config that sets show_interval to 0 is parsed again
        // on every call.
        if (showInterval == 0) {
            try {
                // Defaults are set before parsing so they remain if the config is missing: an
                // empty string makes the JSONObject constructor throw, which leaves 300,000 ms and
                // 3,500 ms while both flags stay -1.
                showInterval = 300000;
                stopTime = 3500;
                String config = getSplashConfig(context);
                JSONObject jsonObject = new JSONObject(config);
                showInterval = jsonObject.optInt("show_interval", 300000);
                stopTime = jsonObject.optInt("splash_stop_time", 3500);
                showAdFlag = jsonObject.optInt("show_ad", 0);
                showSplashFlag = jsonObject.optInt("show_splash", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return showInterval;
        } else {
            return showInterval;
        }
    }


    private void loadConfig(Context context) {
        try {
            showInterval = 300000;
            stopTime = 3500;
            String config = getSplashConfig(context);
            JSONObject jsonObject = new JSONObject(config);
            showInterval = jsonObject.optInt("show_interval", 300000);
            stopTime = jsonObject.optInt("splash_stop_time", 3500);
            showAdFlag = jsonObject.optInt("show_ad", 0);
            showSplashFlag = jsonObject.optInt("show_splash", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getSplashConfig(Context context) {
        String adInfo = PromotePreferences.getAdConfig(context);
        if (!adInfo.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(adInfo);
                // Returns the splashAd sub-object as a string, or an empty string when the ad
                // config is empty, cannot be parsed or lacks that key.
                return jsonObject.getJSONObject("splashAd").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public int getStopTime(Context context) {
        if (stopTime == 0) loadConfig(context);
        return stopTime;
    }

    // A flag value of 1 turns the feature off.
    public boolean shouldShowAd(Context context) {
        if (showAdFlag == -1) loadConfig(context);
        // Any other value, including the -1 left by an unreadable config, allows it.
        return showAdFlag == 1 ? false : true;
    }

    public boolean shouldShowSplash(Context context) {
        if (showSplashFlag == -1) loadConfig(context);
        return showSplashFlag == 1 ? false : true;
    }
}
