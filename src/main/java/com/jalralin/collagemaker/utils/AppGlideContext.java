package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.jalralin.baseutils.log.FontUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;

/**
 * The application-wide context for code that has none at hand (Glide loads, resource URIs), its
 * package name and the app's UI typeface.
 */
public final class AppGlideContext {
    private static final String UI_FONT = "Roboto-Medium.ttf";

    private AppGlideContext() {
    }

    public static Context getContext() {
        return CollageMakerApplication.getInstance().getApplicationContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static Typeface getFont() {
        return FontUtils.getTypeface(getContext(), UI_FONT);
    }
}
