package com.jalralin.collagemaker.store.bean;

/**
 * A background pack of bg.json. showInTab puts it in the editors' background tab even before it is
 * downloaded; sortIndex is its place there ("orderInTab").
 */
public class BannerInfo extends StoreItem {
    public boolean showInTab;
    public int sortIndex;
    public String letter;
}
