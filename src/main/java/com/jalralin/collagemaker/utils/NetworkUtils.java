package com.jalralin.collagemaker.utils;

/**
 * Connectivity check for code that has no context at hand; it uses the application context.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return DeviceUtils.isNetworkAvailable(AppGlideContext.getContext());
    }
}
