package com.jalralin.collagemaker.store.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * sticker.json as loaded: its version, the sticker packs, the remove-ads offer and the home page
 * icon.
 */
public class StoreResponse {
    public int version;
    public List<StoreItem> items = new ArrayList<>();
    public StoreInfo storeInfo;
    public MainPageInfo mainPageInfo;
}
