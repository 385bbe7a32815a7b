/*
 * Runnable that BaiduLoader.startLoad starts on a new thread, holding the loader, the ad and the
 * context for one load.
 */
package com.cc.promote.baidu;

import android.content.Context;

final class BaiduLoadTask implements Runnable {
    final BaiduLoader loader;
    final BaiduAdInfo ad;
    final Context context;

    BaiduLoadTask(BaiduLoader loader, BaiduAdInfo ad, Context context) {
        this.loader = loader;
        this.ad = ad;
        this.context = context;
    }

    public final void run() {

    }
}
