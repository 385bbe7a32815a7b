/*
 * Pairs a BaiduLoader with the Android context used for its load.
 */
package com.cc.promote.baidu;

import android.content.Context;

final class BaiduLoadContext {
    final BaiduLoader loader;
    final Context context;

    BaiduLoadContext(BaiduLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }
}
