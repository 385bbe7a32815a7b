package com.jalralin.baseutils.log;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by font key: an absolute path is a font file (e.g. a downloaded font), anything else
 * is a file in the assets. Loaded fonts are kept; a font that cannot be loaded gives
 * Typeface.DEFAULT and is tried again next time.
 */
public final class FontUtils {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public static Typeface getTypeface(Context context, String fontKey) {
        if (TextUtils.isEmpty(fontKey)) {
            return Typeface.DEFAULT;
        }
        synchronized (TYPEFACES) {
            Typeface typeface = TYPEFACES.get(fontKey);
            if (typeface == null) {
                try {
                    if (fontKey.startsWith("/")) {
                        typeface = Typeface.createFromFile(fontKey);
                    } else {
                        typeface = Typeface.createFromAsset(context.getAssets(), fontKey);
                    }
                } catch (RuntimeException e) {
                    Logger.warn("FontUtils", "cannot load font " + fontKey + ": " + e);
                    return Typeface.DEFAULT;
                }
                TYPEFACES.put(fontKey, typeface);
            }
            return typeface;
        }
    }
}
