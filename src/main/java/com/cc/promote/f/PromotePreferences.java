package com.cc.promote.f;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The promote SDK's own preferences file: show counters and times, and the ad configs. A config
 * that was never stored reads as "".
 */
public final class PromotePreferences {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("promote", Context.MODE_PRIVATE);
    }

    // JSON with interstitialad_type, interstitialad_count and interstitialad_update_interval.
    public static String getInterstitialConfig(Context context) {
        return getPreferences(context).getString("interstitial_config", "");
    }

    // JSON whose "splashAd" object holds the splash settings.
    public static String getAdConfig(Context context) {
        return getPreferences(context).getString("ad_config", "");
    }

    // JSON whose "interstitialControl" object holds the app's interstitial settings.
    public static String getConfigJson(Context context) {
        return getPreferences(context).getString("config_json", "");
    }
}
