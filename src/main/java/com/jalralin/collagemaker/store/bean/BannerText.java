package com.jalralin.collagemaker.store.bean;

/**
 * The texts of a pack in one language. price may carry "[...]" around the part that the billing
 * title replaces (see StoreManager.getTitleText).
 */
public class BannerText {
    public String title;
    public String description;
    public String price;
}
