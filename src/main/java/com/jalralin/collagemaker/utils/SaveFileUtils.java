package com.jalralin.collagemaker.utils;

import android.app.Activity;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.File;

/**
 * Names the file a finished picture is saved to.
 */
public final class SaveFileUtils {
    private SaveFileUtils() {
    }

    /**
     * A new JPEG path in the chosen save folder, e.g. ".../CollageMaker/CollageMaker_20240101_120000_123.jpg".
     * The folder is created when missing; the file itself is not.
     */
    public static String getNewSavePath(Activity activity) {
        File dir = new File(AppPreferences.getSavePath(activity));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, DimenUtils.createRandomName("CollageMaker_", ".jpg")).getAbsolutePath();
    }
}
