/*
 * Supplies ad items to AdManager; each call builds a new empty list, so a caller can change it
 * without affecting later calls.
 */
package com.jalralin.collagemaker.advertisement;

import java.util.ArrayList;
import java.util.List;

final class AdItemsProvider {
    final AdManager adManager;

    AdItemsProvider(AdManager adManager) {
        this.adManager = adManager;
    }
    
    public final List getAdItems() {
        return new ArrayList();
    }

}
