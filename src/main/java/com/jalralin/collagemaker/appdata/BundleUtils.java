package com.jalralin.collagemaker.appdata;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the home screen's saved state. A null bundle gives the defaults.
 */
public final class BundleUtils {

    public static boolean getHasReportFeedback(Bundle savedInstanceState) {
        return savedInstanceState != null
                && savedInstanceState.getBoolean("HAS_REPORT_FEEDBACK", false);
    }

    /**
     * Null when no camera picture was pending (saved as "").
     */
    public static Uri getCameraImageUri(Bundle savedInstanceState) {
        String uri = savedInstanceState != null
                ? savedInstanceState.getString("IMAGE_PATH_FROM_CAMERA") : null;
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }
}
