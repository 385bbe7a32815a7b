/*
 * Orders StoreItem values ascending by order. StoreMessageHandler uses it to sort store.packages
 * when a new catalog arrives. For example, orders 4 and 4 compare as 0.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.StoreItem;

import java.util.Comparator;

final class StoreItemOrderComparator implements Comparator {
    final StoreMessageHandler handler;

    StoreItemOrderComparator(StoreMessageHandler storeMessageHandler) {super();  this.handler=storeMessageHandler;
    }
    @Override
    public final int compare(Object obj, Object obj2) {
        StoreItem a = (StoreItem) obj;
        StoreItem b = (StoreItem) obj2;
        return a.order > b.order ? 1 : a.order == b.order ? 0 : -1;
    }
}
