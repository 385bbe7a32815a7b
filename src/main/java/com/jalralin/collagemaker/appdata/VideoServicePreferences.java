/*
 * Writes the log-collection flag into a separate "videoservice" file, opened in multi-process mode
 * and committed synchronously.
 */
package com.jalralin.collagemaker.appdata;

import android.content.Context;

public final class VideoServicePreferences {

    public static void setCollectLogEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("videoservice", Context.MODE_MULTI_PROCESS)
                .edit().putBoolean("collectlog", enabled).commit();
    }
}
