/*
 * Loads a Baidu ad for a key id and reports to a BaiduListener. startLoad runs a BaiduLoadTask on
 * a new thread. BaiduCoverTask calls release on failure, or calls the listener field directly on
 * success.
 */
package com.cc.promote.baidu;

import android.content.Context;

public final class BaiduLoader {
    private boolean notified;
    /**
     * Package-private; BaiduCoverTask reads it to report a loaded cover.
     */
    BaiduListener listener;
    private boolean loading;

    public BaiduLoader() {
        this.notified = false;
    }

    public final void load(Context context, int keyId, BaiduListener listener, boolean loadCachedData) {
    }

    public final void handleResult(BaiduAdInfo ad) {
    }

    final void release() {

    }

    private synchronized void startLoad(Context context, BaiduAdInfo ad) {
        new Thread(new BaiduLoadTask(this, ad, context)).start();
    }

    public interface BaiduListener {
        void loadFailed();

        void update(BaiduAdInfo ad);
    }
}
