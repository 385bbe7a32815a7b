package com.jalralin.collagemaker.activity.adapter;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.FontStoreItem;
import com.jalralin.collagemaker.utils.BannerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of the text font list, in row order: the system font, the fonts in the assets, then
 * every font pack downloaded from the store. Each pair is (label, font key); the key is what
 * FontUtils loads: empty for the system font, an asset name, or the path of a downloaded font.
 */
public final class FontPairList {
    private static final String[][] BUNDLED_FONTS = {
            {"Default", ""},
            {"Roboto Medium", "Roboto-Medium.ttf"}
    };

    private static final List<Pair<String, String>> PAIRS = new ArrayList<>();

    private FontPairList() {
    }

    /**
     * Builds the list again, so fonts downloaded since the last call are in it.
     */
    public static synchronized List<Pair<String, String>> reload() {
        PAIRS.clear();
        for (String[] font : BUNDLED_FONTS) {
            PAIRS.add(new Pair<>(font[0], font[1]));
        }
        List<FontStoreItem> packages = StoreManager.getInstance().getVisibleFontPackages();
        if (packages != null) {
            for (FontStoreItem item : packages) {
                String path = BannerUtils.getFontPath(item);
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    PAIRS.add(new Pair<>(item.id, path));
                }
            }
        }
        return new ArrayList<>(PAIRS);
    }

    /**
     * The pair of a row; null for a position outside the list.
     */
    public static synchronized Pair getPair(int position) {
        if (PAIRS.isEmpty()) {
            reload();
        }
        return position >= 0 && position < PAIRS.size() ? PAIRS.get(position) : null;
    }

    /**
     * The row of a font key, or -1.
     */
    public static synchronized int indexOf(String fontKey) {
        if (PAIRS.isEmpty()) {
            reload();
        }
        for (int i = 0; i < PAIRS.size(); i++) {
            if (TextUtils.equals(PAIRS.get(i).second, fontKey)) {
                return i;
            }
        }
        return -1;
    }
}
