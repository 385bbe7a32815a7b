/*
 * Tracks how often interstitial ads may appear and how many have appeared today, backed by the
 * SDK's shared preferences. Frequency limits come lazily from a JSON config string: the first
 * getAdCount or getInterval call parses it and caches the values in the singleton, with -1 meaning
 * not read yet. Today's show count lives in preferences as a small JSON object holding a
 * yyyy-MM-dd date and a count. recordShow raises that count and getShowCount reads it, and both
 * treat a stored date other than today's as a fresh day. InterstitialPolicy combines these
 * readings to decide whether an ad may show.
 */
package com.cc.promote.h;

import android.content.Context;

import com.cc.promote.f.PromotePreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class InterstitialFrequency {

	private static InterstitialFrequency instance = null;

    public static synchronized InterstitialFrequency getInstance() {
        if (instance == null) {
            instance = new InterstitialFrequency();
        }
        return instance;
    }

    private int adType = -1;

    public int getAdCount(Context context) {
        // If parsing fails the value stays -1, so the caller gets -1 and the next call tries the
        // config again.
        if (adCount == -1) loadConfig(context);
        return adCount;
    }

    private int adCount = -1;

    /**
     * The interval is in minutes; InterstitialPolicy multiplies it by 60,000, so 5 becomes 300,000
     * ms.
     */
    public int getInterval(Context context) {
        if (updateInterval == -1) loadConfig(context);
        return updateInterval;
    }

    private void loadConfig(Context context) {
        String config = PromotePreferences.getInterstitialConfig(context);
        // A missing or empty config means no limits: an unlimited count (Integer.MAX_VALUE) and a
        // zero interval.
        if (config != null && !config.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                // optInt falls back to the given default when a key is absent, so only a malformed
                // JSON string reaches the catch, which leaves every field as it was.
                adType = jsonObject.optInt("interstitialad_type", 0);
                adCount = jsonObject.optInt("interstitialad_count",
                        Integer.MAX_VALUE);
                updateInterval = jsonObject.optInt(
                        "interstitialad_update_interval", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adType = 0;
            adCount = Integer.MAX_VALUE;
            updateInterval = 0;
        }
    }

    private int updateInterval = -1;


    // Keeps a per-day show counter; it restarts at 1 on a new day.
    public static void recordShow(Context context) {
        JSONObject newJsonObject = new JSONObject();
        // Stored as a JSON string such as {"time":"yyyy-MM-dd","count":n}, with an empty string
        // when nothing was recorded.
        String showCountStr = PromotePreferences.getPreferences(context)
                .getString("interstitialad_show_count", "");
        try {
            if (!showCountStr.equals("")) {
                JSONObject jsonObject = new JSONObject(showCountStr);
                // Example: a stored count of 3 under today's date is written back as 4.
                if (jsonObject.getString("time").equals(formatDate(todayMillis()))) {
                    newJsonObject.put("time", jsonObject.getString("time"));
                    newJsonObject.put("count", jsonObject.getInt("count") + 1);
                } else {
                    newJsonObject.put("time", formatDate(todayMillis()));
                    newJsonObject.put("count", 1);
                }
            } else {
                newJsonObject.put("time", formatDate(todayMillis()));
                newJsonObject.put("count", 1);
            }
        } catch (Exception e) {
            // On a parse failure the exception is only logged, and whatever newJsonObject holds by
            // then is still written below.
            e.printStackTrace();
        }
        // apply() saves to disk in the background, but the in-memory preferences change at once,
        // so a following getShowCount sees the new value.
        PromotePreferences.getPreferences(context).edit().putString("interstitialad_show_count", newJsonObject.toString()).apply();
    }

    public static int getShowCount(Context context) {
        String showCountStr = PromotePreferences.getPreferences(context)
                .getString("interstitialad_show_count", "");
        if (!showCountStr.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(showCountStr);
                // A count stored under any date but today reads as 0, so the daily total resets
                // without anything being cleared.
                if (jsonObject.getString("time").equals(formatDate(todayMillis()))) {
                    return jsonObject.getInt("count");
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    // Midnight of the current day.
    private static long todayMillis() {
        // Calendar.getInstance uses the device's default time zone, so the day boundary is local
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String formatDate(long time) {
        // Locale.ENGLISH keeps the digits the same under every device locale, so a stored date
        // compares equal to a freshly formatted one; a new formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(time);
        return dateFormat.format(date);
    }
}
