package com.jalralin.baseutils.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. The storage request uses request code 2, which MainActivity and the store
 * pages answer in onRequestPermissionsResult.
 */
public final class PermissionUtils {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int REQUEST_STORAGE = 2;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, STORAGE);
    }

    /**
     * True when storage is granted already; otherwise asks the system and returns false, and the
     * answer comes to the activity's onRequestPermissionsResult.
     */
    public static boolean requestStoragePermission(Activity activity) {
        if (hasStoragePermission(activity)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{STORAGE}, REQUEST_STORAGE);
        return false;
    }

    /**
     * Asks through the fragment, so the answer comes to the fragment's onRequestPermissionsResult.
     */
    public static void requestStoragePermission(Fragment fragment) {
        fragment.requestPermissions(new String[]{STORAGE}, REQUEST_STORAGE);
    }

    /**
     * True when there is at least one result and every one is granted.
     */
    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
