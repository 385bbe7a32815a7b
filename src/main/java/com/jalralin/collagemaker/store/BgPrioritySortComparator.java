/*
 * Orders BannerInfo values ascending by sortIndex. DownloadStatusListener uses it to re-sort
 * visibleBgPackages after a downloaded background is added. Equal indexes compare as 0.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.store.bean.BannerInfo;

import java.util.Comparator;

final class BgPrioritySortComparator implements Comparator {
    final DownloadStatusListener listener;

    BgPrioritySortComparator(DownloadStatusListener downloadStatusListener) {super();  this.listener=downloadStatusListener;
    }
    @Override
    public final int compare(Object obj, Object obj2) {
        BannerInfo a = (BannerInfo) obj;
        BannerInfo b = (BannerInfo) obj2;
        return a.sortIndex > b.sortIndex ? 1 : a.sortIndex == b.sortIndex ? 0 : -1;
    }
}
