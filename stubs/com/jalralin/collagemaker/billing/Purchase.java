// Stand-in for Google Play in-app billing's purchase record (not served here). The empty inventory
// never holds one.
package com.jalralin.collagemaker.billing;

public final class Purchase {
    private int purchaseState;

    // 0 means purchased.
    public int getPurchaseState() {
        return purchaseState;
    }
}
