package com.jalralin.collagemaker.model.background;

/**
 * One entry of the background list. id is "Store", "Custom", "Blur", "White", "Color", "G1"
 * (gradients) or the id of a pattern pack; storeItem is null for entries that are not store
 * packs.
 */
public class BackgroundItem {
    public final String id;
    public final String letter;
    public final String title;
    public final int titleResId;
    public final StorePack storeItem;

    BackgroundItem(String id, String letter, String title, int titleResId, String storeName) {
        this.id = id;
        this.letter = letter;
        this.title = title;
        this.titleResId = titleResId;
        this.storeItem = storeName == null ? null : new StorePack(storeName);
    }

    /**
     * The store pack an entry comes from, by the pack name the store screens pass around.
     */
    public static final class StorePack {
        public final String name;

        StorePack(String packName) {
            this.name = packName;
        }
    }
}
