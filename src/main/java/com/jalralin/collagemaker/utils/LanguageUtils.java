package com.jalralin.collagemaker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.Arrays;
import java.util.Locale;

/**
 * The languages offered in Settings, by their own names, and the switch of the app's locale. The
 * chosen name is stored with AppPreferences.setLanguage; "" means the system language.
 */
public final class LanguageUtils {
    private static final String[] NAMES = {"English", "Español", "Português", "Français", "Deutsch",
            "Italiano", "Русский", "Türkçe", "Dansk", "Nederlands", "Polski", "Slovenčina",
            "Bahasa Indonesia", "Tiếng Việt", "हिन्दी", "ไทย", "日本語", "한국어", "简体中文", "繁體中文",
            "العربية"};
    private static final String[] TAGS = {"en", "es", "pt", "fr", "de",
            "it", "ru", "tr", "da", "nl", "pl", "sk",
            "id", "vi", "hi", "th", "ja", "ko", "zh-CN", "zh-TW",
            "ar"};

    private LanguageUtils() {
    }

    public static String[] getLanguageNames() {
        return NAMES.clone();
    }

    public static String getLanguageName(int index) {
        return NAMES[clamp(index)];
    }

    /** The chosen language's name, or the name of the system language when none was chosen. */
    public static String getLanguageName(Context context) {
        return NAMES[getSelectedIndex(context)];
    }

    /**
     * The index of the stored language; with none stored, of the system language, else 0.
     */
    public static int getSelectedIndex(Context context) {
        int stored = indexOfStored(context);
        return stored >= 0 ? stored : indexOfLocale(Locale.getDefault());
    }

    /**
     * Stores the language at index (clamped to the list) and switches the locale of the activity
     * and of the application; the caller recreates its screens to show it.
     */
    public static void setLanguage(Activity activity, int index) {
        int i = clamp(index);
        AppPreferences.setLanguage(activity, NAMES[i]);
        Locale locale = Locale.forLanguageTag(TAGS[i]);
        Locale.setDefault(locale);
        applyLocale(activity.getResources(), locale);
        applyLocale(activity.getApplicationContext().getResources(), locale);
    }

    /** The language code of the app's language, e.g. "en", as the store's text maps key it. */
    static String getLanguageCode(Context context) {
        int stored = indexOfStored(context);
        return stored >= 0 ? Locale.forLanguageTag(TAGS[stored]).getLanguage() : Locale.getDefault().getLanguage();
    }

    /** The index of the stored language name, or -1 when none (or an unknown one) is stored. */
    private static int indexOfStored(Context context) {
        return Arrays.asList(NAMES).indexOf(AppPreferences.getLanguage(context));
    }

    private static int indexOfLocale(Locale locale) {
        String language = locale.getLanguage();
        int match = 0;
        for (int i = 0; i < TAGS.length; i++) {
            Locale candidate = Locale.forLanguageTag(TAGS[i]);
            if (candidate.getLanguage().equals(language)) {
                if (candidate.getCountry().isEmpty() || candidate.getCountry().equals(locale.getCountry())) {
                    return i;
                }
                if (match == 0) {
                    match = i;
                }
            }
        }
        return match;
    }

    private static int clamp(int index) {
        return Math.max(0, Math.min(index, NAMES.length - 1));
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
