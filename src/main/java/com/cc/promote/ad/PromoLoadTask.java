/*
 * Runnable that PromoLoader.startLoad starts on a new thread, carrying the loader, the promotion
 * being loaded and the Android context.
 */
package com.cc.promote.ad;

import android.content.Context;

final class PromoLoadTask implements Runnable {
    final PromoLoader owner;
    final PromoInfo promo;
    final Context context;

    PromoLoadTask(PromoLoader owner, PromoInfo promo, Context context) {
        this.owner = owner;
        this.promo = promo;
        this.context = context;
    }

    public final void run() {

    }
}
