// Stand-in for Google Play in-app billing (not served here): nothing is ever paid. Inventories are
// empty but never null, and a purchase always ends unpaid: each listener hears it failed, on the
// main thread.
package com.jalralin.collagemaker.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager {
    private static BillingManager instance;
    private final List<BillingListener> listeners = new ArrayList<BillingListener>();
    private final Inventory inventory = new Inventory();
    private final Inventory subscriptionInventory = new Inventory();

    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void addListener(BillingListener listener) {
        listeners.add(listener);
    }

    public void purchase(Activity activity, final String sku, int requestCode) {
        Log.i("BillingManager", "purchase " + sku + ": no billing service, unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BillingListener listener : new ArrayList<BillingListener>(listeners)) {
                    listener.onPurchaseResult(sku, false);
                }
            }
        });
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getSubscriptionInventory() {
        return subscriptionInventory;
    }

    public void querySkuDetails(List<String> skus) {
        Log.i("BillingManager", "querySkuDetails " + skus + ": no billing service");
    }

    public void release() {
    }

    public interface BillingListener {
        void onPurchaseStateLoaded(boolean iap);

        void onPurchaseResult(String sku, boolean success);
    }
}
