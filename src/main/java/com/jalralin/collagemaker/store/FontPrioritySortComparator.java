/*
 * Orders FontStoreItem values ascending by order. DownloadStatusListener uses it to re-sort
 * visibleFontPackages after a downloaded font is added. Equal orders compare as 0.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.FontStoreItem;

import java.util.Comparator;

final class FontPrioritySortComparator implements Comparator {
    final DownloadStatusListener listener;

    FontPrioritySortComparator(DownloadStatusListener downloadStatusListener) {super();  this.listener=downloadStatusListener;
    }
    @Override
    public final int compare(Object obj, Object obj2) {
        FontStoreItem a = (FontStoreItem) obj;
        FontStoreItem b = (FontStoreItem) obj2;
        return a.order > b.order ? 1 : a.order == b.order ? 0 : -1;
    }
}
