package com.jalralin.collagemaker.model.background;

/**
 * One entry of the background list. id is "Store", "Custom", "Blur", "White", "Color", "G1"
 * (gradients) or the id of a pattern pack. The list code reads some values under two names, so
 * type repeats id, titleRes repeats titleResId, and storeKey, detailUrl and the store fields all
 * hold the pack's store name (null for entries that are not store packs).
 */
public class BackgroundItem {
    public final String id;
    public final String type;
    public final String letter;
    public final String title;
    public final int titleResId;
    public final int titleRes;
    public final StorePack storeItem;
    public final StorePack storeInfo;
    public final String storeKey;
    public final String detailUrl;

    BackgroundItem(String id, String letter, String title, int titleResId, String storeName) {
        this.id = id;
        this.type = id;
        this.letter = letter;
        this.title = title;
        this.titleResId = titleResId;
        this.titleRes = titleResId;
        this.storeItem = storeName == null ? null : new StorePack(storeName);
        this.storeInfo = this.storeItem;
        this.storeKey = storeName;
        this.detailUrl = storeName;
    }

    /**
     * The store pack an entry comes from, read as name, productId or key: all three are the pack
     * name the store screens pass around.
     */
    public static final class StorePack {
        public final String name;
        public final String productId;
        public final String key;

        StorePack(String packName) {
            this.name = packName;
            this.productId = packName;
            this.key = packName;
        }
    }
}
