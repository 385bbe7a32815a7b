/*
 * Runnable pairing a PromoLoader with the PromoInfo it runs for.
 */
package com.cc.promote.ad;

final class PromoUpdateTask implements Runnable {
    final PromoLoader owner;
    final PromoInfo promo;

    PromoUpdateTask(PromoLoader owner, PromoInfo promo) {
        this.owner = owner;
        this.promo = promo;
    }

    public final void run() {

    }
}
