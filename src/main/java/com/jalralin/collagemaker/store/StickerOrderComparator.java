/*
 * Sorts EffectStoreItem objects by their order field in ascending order. For example, orders 3 and
 * 5 compare as -1, and equal orders compare as 0. Both arguments are cast, so any other type
 * throws ClassCastException.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.EffectStoreItem;

import java.util.Comparator;

final class StickerOrderComparator implements Comparator {
    final StoreManager storeManager;

    StickerOrderComparator(StoreManager storeManager) {
        this.storeManager = storeManager;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        EffectStoreItem item1 = (EffectStoreItem) o1, item2 = (EffectStoreItem) o2;
        return (item1.order > item2.order) ? 1 : ((item1.order == item2.order) ? 0 : -1);
    }
}
