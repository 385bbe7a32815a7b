/*
 * Decides whether an interstitial ad may be shown now, using the daily cap and the minimum gap
 * read through InterstitialFrequency.
 */
package com.cc.promote.h;

import android.content.Context;

import com.cc.promote.SplashAdCore;
import com.cc.promote.f.PromotePreferences;

public final class InterstitialPolicy {

    private int limit = SplashAdCore.Defaults.DEFAULT_LIMIT;

    public void setLimit(int adCount) {
        this.limit = adCount;
    }

    private InterstitialPolicy() {
    }

    private static InterstitialPolicy instance = null;

    public static synchronized InterstitialPolicy getInstance() {
        if (instance == null) {
            instance = new InterstitialPolicy();
        }
        return instance;
    }


    // Allowed while today's show count is below the limit and the interval (in minutes) has passed.
    public static boolean shouldShowAd(Context context) {
        // Example: an interval of 30 minutes gives 1,800,000 ms; with 2 shows today, a cap of 3
        // and the last show 40 minutes ago, both tests pass and the result is true.
        long interval = InterstitialFrequency.getInstance().getInterval(context) * 60 * 1000;
        int adCount = InterstitialFrequency.getInstance().getAdCount(context);
        if (InterstitialFrequency.getShowCount(context) < adCount
                && System.currentTimeMillis()
                - PromotePreferences.getPreferences(context)
                .getLong("last_interstitial_ad_show_time", 0) >= interval) {

            return true;
        }
        return false;
    }


}
