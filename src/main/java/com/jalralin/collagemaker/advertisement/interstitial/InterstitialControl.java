/*
 * Decides whether a photo or video interstitial may be shown, using settings read from the
 * promotion config JSON on each call and save counters kept in app preferences. load builds a
 * control for one type from the interstitialControl object. The can-show methods compare the saves
 * since the last interstitial with either the first interval or the regular interval, depending on
 * whether the first interstitial has finished. The photo check also resets its counter and first
 * flag once per calendar day, while the video check and photoCountReached only read.
 */
package com.jalralin.collagemaker.advertisement.interstitial;

import android.content.Context;
import android.text.TextUtils;

import android.text.format.DateUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.cc.promote.f.PromotePreferences;

import org.json.JSONObject;

public final class InterstitialControl {
    private boolean videoEnabled = true;
    private boolean photoEnabled = true;
    private int videoInterval = 1;
    private int photoInterval = 1;
    private int firstVideoInterval = 1;
    private int firstPhotoInterval = 1;
    private int type = 0;

    // Type 1 configures the video interstitial, type 2 the photo interstitial.
    private InterstitialControl(int type, boolean enable, int interval, int firstInterval) {
        this.type = type;
        if (this.type == 1) {
            this.videoEnabled = enable;
            this.videoInterval = interval;
            this.firstVideoInterval = firstInterval;
        } else if (this.type == 2) {
            this.photoEnabled = enable;
            this.photoInterval = interval;
            this.firstPhotoInterval = firstInterval;
        }
    }

    /**
     * Falls back to a disabled control with intervals of 1 when the config is empty, lacks the
     * interstitialControl key or fails to parse. A key whose value is not an object gives a null
     * object, and the resulting exception takes the same fallback. When the key is present, enable
     * defaults to false and both intervals default to 2.
     */
    private static InterstitialControl load(Context context, int type) {
        String controlJson = PromotePreferences.getConfigJson(context);
        if (!TextUtils.isEmpty(controlJson)) {
            try {
                JSONObject jo = new JSONObject(controlJson);
                if (jo.has("interstitialControl")) {
                    JSONObject object = jo.optJSONObject("interstitialControl");
                    boolean isVideo;
                    if (type == 1) {
                        isVideo = true;
                    } else {
                        isVideo = false;
                    }
                    String enableKey;
                    if (isVideo) {
                        enableKey = "enableVideoInterstitial";
                    } else {
                        enableKey = "enablePhotoInterstitial";
                    }
                    boolean enable = object.optBoolean(enableKey, false);
                    int interval;
                    if (isVideo) {
                        interval = object.optInt("videoInterstitialInterval", 2);
                    } else {
                        interval = object.optInt("photoInterstitialInterval", 2);
                    }
                    int firstInterval;
                    if (isVideo) {
                        firstInterval = object.optInt("firstVideoInterstitialInterval", 2);
                    } else {
                        firstInterval = object.optInt("firstPhotoInterstitialInterval", 2);
                    }
                    return new InterstitialControl(type, enable, interval, firstInterval);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new InterstitialControl(type, false, 1, 1);
    }

    public static boolean canShowPhotoInterstitial(Context context) {
        InterstitialControl control = load(context, 2);
        if (!control.photoEnabled) {
            return false;
        }
        long timestamp = AppPreferences.getPreferences(context).getLong("LastPhotoSavedDate", -1);
        // Reset the photo counters when no date is stored or the stored one is stale
        if (timestamp == -1 || !DateUtils.isToday(timestamp)) {
            long now = System.currentTimeMillis();
            // commit writes synchronously before the counters are reset.
            AppPreferences.getPreferences(context).edit().putLong("LastPhotoSavedDate", now).commit();
            AppPreferences.setFirstPhotoInterstitialFinished(context, false);
            AppPreferences.setPhotoSaveTimesSinceLastInterstitial(context, 0);
        }
        int count = AppPreferences.getPhotoSaveTimesSinceLastInterstitial(context);
        if (!AppPreferences.isFirstPhotoInterstitialFinished(context)) {
            // The threshold is the interval minus one: with an interval of 3, a count of 2 passes
            // and 1 does not. An interval of 1 passes at any count of 0 or more.
            return count >= control.firstPhotoInterval - 1;
        }
        return count >= control.photoInterval - 1;
    }

    public static boolean canShowVideoInterstitial(Context context) {
        InterstitialControl control = load(context, 1);
        if (!control.videoEnabled) {
            return false;
        }
        // Unlike the photo check, this does no daily reset, and it reads the counter and flag by
        // their preference keys directly.
        int count = AppPreferences.getPreferences(context).getInt("VideoSaveTimesSinceLastInterstitial", 0);
        if (!AppPreferences.getPreferences(context).getBoolean("isFirstVideoInterstitialFinished", false)) {
            return count >= control.firstVideoInterval - 1;
        }
        return count >= control.videoInterval - 1;
    }

    /**
     * Same threshold test as canShowPhotoInterstitial but without the daily reset, so it writes no
     * preferences.
     */
    public static boolean photoCountReached(Context context) {
        InterstitialControl control = load(context, 2);
        if (!control.photoEnabled) {
            return false;
        }
        int count = AppPreferences.getPhotoSaveTimesSinceLastInterstitial(context);
        if (!AppPreferences.isFirstPhotoInterstitialFinished(context)) {
            return count >= control.firstPhotoInterval - 1;
        }
        return count >= control.photoInterval - 1;
    }
}
