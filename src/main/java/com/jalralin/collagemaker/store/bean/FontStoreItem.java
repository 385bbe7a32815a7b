package com.jalralin.collagemaker.store.bean;

/**
 * A font of font.json. The font is one file, packageFileName (the last segment of packageUrl),
 * stored as is in the font folder.
 */
public class FontStoreItem extends StoreItem {
    public String packageFileName;

    public String fileName() {
        return packageFileName;
    }
}
