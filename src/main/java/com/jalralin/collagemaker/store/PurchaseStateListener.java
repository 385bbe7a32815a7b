/*
 * Keeps stored purchase flags and displayed titles in line with billing results. When purchase
 * state loads or a purchase finishes, it walks every package, background and font item of the
 * StoreManager. Subscription items (type 2) get their flag from the subscription inventory, and
 * type 1 items are cleared when iap is set or ads are removed. Inventory titles override displayed
 * product titles, and a successful purchase of a subscription item starts that item's download.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.billing.Inventory;
import com.jalralin.collagemaker.billing.Purchase;
import com.jalralin.collagemaker.billing.ResourceItem;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class PurchaseStateListener implements BillingManager.BillingListener {
    final StoreManager store;

    PurchaseStateListener(StoreManager store) {
        this.store = store;
    }

    @Override
    public final void onPurchaseStateLoaded(boolean iap) {
        Inventory inventory = BillingManager.getInstance(CollageMakerApplication.getInstance()).getInventory();
        Inventory subsInventory = BillingManager.getInstance(CollageMakerApplication.getInstance()).getSubscriptionInventory();
        // 100 is only the initial capacity; all three lists are copied whatever their length.
        List<StoreItem> list = new ArrayList(100);
        list.addAll(this.store.packages);
        list.addAll(this.store.bgPackages);
        list.addAll(this.store.fontPackages);
        for (StoreItem item : list) {
            if (item.productId != null) {
                if (item.type == 2) {
                    Purchase purchase = subsInventory.getPurchase(item.productId);
                    if (purchase != null) {
                        // State 0 counts as purchased, and the flag stores the opposite, so a
                        // purchased item gets false. Items without a subscription purchase keep
                        // their stored flag.
                        boolean purchased = purchase.getPurchaseState() == 0;
                        AppPreferences.setIabFlag(CollageMakerApplication.getInstance(), item.id, !purchased);
                    }
                    ResourceItem ri = inventory.getItem(item.productId);
                    if (ri != null) {
                        // The inventory title overrides the displayed title for that product id.
                        this.store.titleOverrides.put(item.productId, ri.getTitle());
                    }
                } else if (item.type == 1 && iap) {
                    // With iap true, type 1 items get their flag cleared and their time reset to
                    // 0.
                    AppPreferences.setIabFlag(CollageMakerApplication.getInstance(), item.id, false);
                    AppPreferences.setIabTime(CollageMakerApplication.getInstance(), item.id, 0L);
                }
            }
        }
        if (iap) {
            AppPreferences.setRemoveAds(CollageMakerApplication.getInstance());
        }
        ResourceItem removeAds = inventory.getItem("com.smartapp.photoeditor.collagemaker.removeads");
        if (removeAds != null) {
            this.store.titleOverrides.put("com.smartapp.photoeditor.collagemaker.removeads", removeAds.getTitle());
        }
    }

    @Override
    public final void onPurchaseResult(String sku, boolean success) {
        int idx = 0;
        boolean eventSend = false;
        Inventory subsInventory = BillingManager.getInstance(CollageMakerApplication.getInstance()).getSubscriptionInventory();
        List<StoreItem> list = new ArrayList(100);
        list.addAll(this.store.packages);
        list.addAll(this.store.bgPackages);
        list.addAll(this.store.fontPackages);
        // Matched case-insensitively; a failed purchase never counts as removing ads.
        boolean removeAd = sku != null && sku.equalsIgnoreCase("com.smartapp.photoeditor.collagemaker.removeads") && success;
        if (removeAd) {
            EventTracker.trackEvent(CollageMakerApplication.getInstance(), "Store", "RemoveAdsStatus", "Success");
            AppPreferences.setRemoveAds(CollageMakerApplication.getInstance());
        }
        StoreItem pendingItem = null;
        for (StoreItem item : list) {
            if (item.productId != null) {
                if (item.type == 2) {
                    if (item.productId.equals(sku)) {
                        // The last type 2 item with this product id is the one downloaded after a
                        // successful purchase.
                        pendingItem = item;
                    }
                    Purchase purchase = subsInventory.getPurchase(item.productId);
                    if (purchase != null) {
                        boolean purchased = purchase.getPurchaseState() == 0;
                        AppPreferences.setIabFlag(CollageMakerApplication.getInstance(), item.id, !purchased);
                        if (item.productId.equals(sku)) {
                            // Marks the sku as handled by a subscription item, so the fallback
                            // below is skipped.
                            eventSend = true;
                        }
                    }
                } else if (item.type == 1 && removeAd) {
                    AppPreferences.setIabFlag(CollageMakerApplication.getInstance(), item.id, false);
                    AppPreferences.setIabTime(CollageMakerApplication.getInstance(), item.id, 0L);
                }
            }
        }
        if (sku != null && !eventSend && success) {
            // the flag key is the last segment of the sku
            int i = sku.lastIndexOf('.');
            // For example, sku "a.b.pack" clears flag "pack"; a sku with no dot leaves idx at 0
            // and uses the whole sku.
            if (i != -1) {
                idx = i + 1;
            }
            AppPreferences.setIabFlag(CollageMakerApplication.getInstance(), sku.substring(idx), false);
        }
        if (success && pendingItem != null) {
            this.store.download(pendingItem);
        }
    }
}
