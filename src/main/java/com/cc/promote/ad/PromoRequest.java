/*
 * Groups the timestamp, context, loader and listener of one promotion request, with an onLoaded
 * callback for the loaded list and placement id.
 */
package com.cc.promote.ad;

import android.content.Context;

import java.util.List;

final class PromoRequest {
    long timestamp;
    Context context;
    PromoLoader loader;
    PromoLoader.PromoListener listener;

    PromoRequest() {
    }

    public final void onLoaded(List promoList, String placementId) {

    }
}
