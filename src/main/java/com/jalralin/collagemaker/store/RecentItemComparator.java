package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.EffectStoreItem;

import java.util.Comparator;

/**
 * Orders stickers ascending by order. Ties compare 0, so the stable sort leaves a
 * front-inserted sticker first among equals.
 */
final class RecentItemComparator implements Comparator {
    final DownloadStatusListener store;

    RecentItemComparator(DownloadStatusListener downloadStatusListener) {super();  this.store=downloadStatusListener;
    }
    @Override
    public final int compare(Object obj, Object obj2) {
        EffectStoreItem a = (EffectStoreItem) obj;
        EffectStoreItem b = (EffectStoreItem) obj2;
        return a.order > b.order ? 1 : a.order == b.order ? 0 : -1;
    }
}
