package com.jalralin.collagemaker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;

/**
 * Names the file a finished picture is saved to; shares it and leaves its result screen for home.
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

    /**
     * Opens the share chooser with the saved picture.
     */
    public static void share(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
        } catch (ActivityNotFoundException e) {
            Logger.warn("SaveFileUtils", "no app can share the picture");
        }
    }

    /**
     * Home starts afresh, as it reads the extra when it is created; the result screen closes.
     */
    public static void backToHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
