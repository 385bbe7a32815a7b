package com.jalralin.collagemaker.utils;

import android.content.Context;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.store.bean.BannerText;
import com.jalralin.collagemaker.store.bean.FontStoreItem;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.udpate.AppUpdater;

import java.io.File;
import java.util.Map;

/**
 * Texts and files of store items.
 */
public final class BannerUtils {
    private BannerUtils() {
    }

    /**
     * The item's text in the app language; else the English one; else the first one. Null when the
     * item has no texts.
     */
    public static BannerText getBannerText(StoreItem item) {
        if (item == null || item.detail == null || item.detail.localizedTexts == null
                || item.detail.localizedTexts.isEmpty()) {
            return null;
        }
        Map<String, BannerText> texts = item.detail.localizedTexts;
        BannerText text = texts.get(DimenUtils.getLanguageCode(CollageMakerApplication.getInstance()));
        if (text == null) {
            text = texts.get("en");
        }
        if (text == null) {
            text = texts.values().iterator().next();
        }
        return text;
    }

    /** The downloaded font file of a font pack; null when the pack has no font folder. */
    public static String getFontPath(FontStoreItem item) {
        Context context = CollageMakerApplication.getInstance();
        String fontDir = AppUpdater.getFontDir(context, item.id);
        return fontDir == null ? null : new File(fontDir, item.fileName()).getAbsolutePath();
    }
}
