package com.jalralin.collagemaker.activity.gallery.networkphoto;

import android.content.Context;

import java.io.File;

/**
 * The online album shown in the photo picker. The albums of an account are kept on the device,
 * one folder per album under the folder of its platform (pathPrefix joined to the platform's
 * name).
 */
public final class NetworkPhotoState {

    public enum SharePlatform {
        Instagram,
        Facebook
    }

    /**
     * Set while the picker shows an online album instead of a folder of the device.
     */
    public static boolean onlineAlbumSelected = false;
    public static SharePlatform currentPlatform;
    public static OnLineAlbum currentAlbum;

    /**
     * The folder of all platforms, ending with a separator; set by getPlatformDir.
     */
    public static String pathPrefix = "";

    private NetworkPhotoState() {
    }

    /**
     * The folder that holds the albums of the platform's account.
     */
    public static File getPlatformDir(Context context, SharePlatform platform) {
        pathPrefix = new File(context.getFilesDir(), "albums").getPath() + File.separator;
        return new File(pathPrefix + platform.toString());
    }
}
