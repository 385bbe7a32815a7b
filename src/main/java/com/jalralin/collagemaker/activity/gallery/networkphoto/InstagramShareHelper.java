/*
 * Signs one platform's online account out on the device. onPreExecute runs on the main thread and
 * clears the picker's online-album state if it is showing this platform. doInBackground then
 * deletes the platform's album folder, depth first. The public constructor picks Instagram, and
 * the package one lets a subclass pass another platform.
 */
package com.jalralin.collagemaker.activity.gallery.networkphoto;

import android.content.Context;
import android.os.AsyncTask;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.SettingActivity;
import com.jalralin.collagemaker.activity.gallery.data.GalleryState;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoState.SharePlatform;

import java.io.File;

/**
 * Signs out of the Instagram account: its albums are removed from the device, and the picker
 * stops showing one of them.
 */
public class InstagramShareHelper extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final SharePlatform platform;

    public InstagramShareHelper(SettingActivity activity) {
        this(activity, SharePlatform.Instagram);
    }

    InstagramShareHelper(SettingActivity activity, SharePlatform platform) {
        this.context = activity.getApplicationContext();
        this.platform = platform;
    }

    @Override
    protected void onPreExecute() {
        if (NetworkPhotoState.currentPlatform == platform) {
            GalleryState.reset();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        File dir = NetworkPhotoState.getPlatformDir(context, platform);
        if (!deleteAll(dir)) {
            Logger.warn("ShareHelper", "sign out " + platform + ": could not delete " + dir);
        }
        return null;
    }

    /**
     * Children are deleted first because a folder must be empty before File.delete removes it.
     * Only the top file's result is returned, and a file that does not exist counts as deleted.
     */
    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
