package com.jalralin.collagemaker.store.bean;

/**
 * The remove-ads offer of sticker.json (a record of "type" 0).
 */
public class StoreInfo {
    public int type;
    public int startVersion;
    public StoreDetail detailInfo;
}
