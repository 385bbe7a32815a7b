package com.jalralin.collagemaker.udpate;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralin.baseutils.log.TextFileUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.download.AsyncLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The app's remote configuration and its download folders. checkUpdate fetches the configuration
 * file {"items": [{"name": "seasonal", "startVersion": 0, "data": ...}]}; the data of every entry
 * this app version may use is kept under its name for getConfig.
 */
public final class AppUpdater {
    private static final String TAG = "AppUpdater";
    private static final String CONFIG_URL = "http://store.example/collagemaker/update/android_config.json";
    private static final String PREFERENCES = "AppUpdater";

    private AppUpdater() {
    }

    /**
     * Downloads the configuration on a new thread and stores it. Offline, or on a bad file, the
     * stored configuration stays as it is.
     */
    public static void checkUpdate(Context context, final int appVersion) {
        final Context appContext = context.getApplicationContext();
        final File file = new File(appContext.getCacheDir(), "android_config.json");
        new Thread(new AsyncLoader(CONFIG_URL, file.getAbsolutePath(), new AsyncLoader.DownloadCallback() {
            @Override
            public void onSuccess(Object path) {
                storeConfig(appContext, TextFileUtils.readFile(file, "utf-8"), appVersion);
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFailure(int responseCode, Exception e) {
                Logger.d(TAG, "checkUpdate failed: " + responseCode + " " + e);
            }
        })).start();
    }

    private static void storeConfig(Context context, String text, int appVersion) {
        if (text == null) {
            return;
        }
        try {
            JSONArray items = new JSONObject(text).getJSONArray("items");
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
            editor.clear();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null && item.has("name") && appVersion >= item.optInt("startVersion")) {
                    editor.putString(item.getString("name"), String.valueOf(item.opt("data")));
                }
            }
            editor.apply();
        } catch (JSONException e) {
            Logger.d(TAG, "bad configuration: " + e);
        }
    }

    /**
     * The stored configuration text of that name; empty when there is none.
     */
    public static String getConfig(Context context, String name) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(name, "");
    }

    /**
     * The folder of a sticker pack, or of the seasonal stickers ("seasonal"). A package id names
     * the same folder as its last dotted part.
     */
    public static String getStickerDir(Context context, String id) {
        return getDir(context, "sticker", id.substring(id.lastIndexOf('.') + 1));
    }

    public static String getBgDir(Context context, String id) {
        return getDir(context, "bg", id);
    }

    public static String getFontDir(Context context, String id) {
        return getDir(context, "font", id);
    }

    private static String getDir(Context context, String kind, String id) {
        return DimenUtils.getAppDir(context) + "/" + kind + "/" + id;
    }
}
