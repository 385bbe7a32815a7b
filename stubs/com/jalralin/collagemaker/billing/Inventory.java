// Stand-in for Google Play in-app billing's inventory (not served here): always empty, so no sku
// has details or a purchase.
package com.jalralin.collagemaker.billing;

public final class Inventory {

    public ResourceItem getItem(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
