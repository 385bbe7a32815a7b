package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

/**
 * Device facts: connectivity, and whether this device is left out of the one-off GPU test.
 */
public final class DeviceUtils {
    /** Models whose GL driver is a software renderer, where the GPU test tells nothing. */
    private static final String[] EXCLUDED_MODELS = {"sdk", "google_sdk", "android sdk built for",
            "emulator", "robolectric"};

    private DeviceUtils() {
    }

    /**
     * Emulators and other virtual devices: their fingerprint or hardware names them.
     */
    public static boolean isExcludedDevice(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String hardware = lower(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("robolectric") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || hardware.contains("robolectric");
    }

    public static boolean isExcludedModel(Context context) {
        String model = lower(Build.MODEL);
        for (String excluded : EXCLUDED_MODELS) {
            if (model.equals(excluded) || model.startsWith(excluded)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ENGLISH);
    }
}
