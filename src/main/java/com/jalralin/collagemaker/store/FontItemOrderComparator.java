/*
 * Orders StoreItem values ascending by order. For example, orders 3 and 5 compare as -1, and equal
 * orders compare as 0.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.StoreItem;

import java.util.Comparator;

final class FontItemOrderComparator implements Comparator {
    final StoreManager store;

    FontItemOrderComparator(StoreManager storeManager) {super();  this.store=storeManager;
    }
    @Override
    public final int compare(Object obj, Object obj2) {
        StoreItem a = (StoreItem) obj;
        StoreItem b = (StoreItem) obj2;
        return a.order > b.order ? 1 : a.order == b.order ? 0 : -1;
    }
}
