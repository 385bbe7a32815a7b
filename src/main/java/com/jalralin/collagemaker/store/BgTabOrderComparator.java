/*
 * Orders BannerInfo values ascending by sortIndex. It returns 1, 0 or -1; for example, indexes 7
 * and 2 give 1.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.BannerInfo;

import java.util.Comparator;

final class BgTabOrderComparator implements Comparator {
    final StoreManager store;

    BgTabOrderComparator(StoreManager storeManager) {  this.store=storeManager;
    }
    @Override
    public final int compare(Object obj, Object obj2) {
        BannerInfo a = (BannerInfo) obj;
        BannerInfo b = (BannerInfo) obj2;
        return a.sortIndex > b.sortIndex ? 1 : a.sortIndex == b.sortIndex ?  0 : -1;
    }
}
