/*
 * Orders FontStoreItem values ascending by order. It returns 1, 0 or -1; for example, orders 2 and
 * 9 compare as -1.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.FontStoreItem;

import java.util.Comparator;

final class VisibleFontOrderComparator implements Comparator {
    final StoreManager store;

    VisibleFontOrderComparator(StoreManager storeManager) {super();  this.store=storeManager;
    }
    @Override
    public final int compare(Object obj, Object obj2) {
        FontStoreItem a = (FontStoreItem) obj;
        FontStoreItem b = (FontStoreItem) obj2;
        return a.order > b.order ? 1 : a.order == b.order ? 0 : -1;
    }
}
