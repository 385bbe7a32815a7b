package com.jalralin.collagemaker.store.bean;

/**
 * One pack of the store catalogue: stickers (EffectStoreItem), backgrounds (BannerInfo) or fonts
 * (FontStoreItem). id is the download id and the key of the pack's lock flag in the "iab"
 * preferences; it is packageId after its last '.', so without dots both are the same.
 */
public class StoreItem {
    public String id;
    public String packageId;
    public String productId;
    /**
     * 0 free download, 1 unlocked by watching an ad, 2 paid. -1 keeps the pack out of the lists.
     */
    public int type;
    public String iconUrl;
    public String unlockIconUrl;
    public String packageUrl;
    public int startVersion;
    public int order;
    public int count;
    public String json;
    public StoreDetail detail = new StoreDetail();
}
