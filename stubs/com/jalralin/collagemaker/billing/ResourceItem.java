// Stand-in for Google Play in-app billing's sku details (not served here). The empty inventory
// never holds one.
package com.jalralin.collagemaker.billing;

public final class ResourceItem {
    private String title;

    public String getTitle() {
        return title;
    }
}
