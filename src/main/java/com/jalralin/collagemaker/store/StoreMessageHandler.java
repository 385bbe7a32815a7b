/*
 * Applies store updates posted as messages on the looper it was built with. Message 2 replaces the
 * sticker list, and message 1 installs a new catalog and its sale info. Message 3 passes home
 * banners to their listener. Messages 17–20 relay download events to store.downloadCallback.
 * Messages 4 and 6 fill titleOverrides for background and font products from the billing
 * inventory, query unknown SKUs, and notify their list listeners.
 */
package com.jalralin.collagemaker.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.billing.Inventory;
import com.jalralin.collagemaker.billing.ResourceItem;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.store.bean.NewStickerBadge;
import com.jalralin.collagemaker.store.bean.StoreResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class StoreMessageHandler extends Handler {
    final StoreManager store;

    StoreMessageHandler(StoreManager storeManager, Looper looper) {
        super(looper);  this.store=storeManager;
    }
    
    @Override
    public final void handleMessage(Message message ) {
        // The inventory and the SKU list are built fresh for every message, even those that use
        // neither. The list's capacity follows packages.size(), but it grows as needed when cases
        // 4 and 6 reuse it.
        final Inventory inventory = BillingManager.getInstance(CollageMakerApplication.getContext()).getInventory();
        final List<String> list = new ArrayList<>(this.store.packages.size());
        
        switch (message .what) {
            case 2: {
                // A null obj leaves the current stickers untouched; otherwise the list is replaced
                // wholesale.
                if (message.obj != null) {
                    store.stickers.clear();
                    store.stickers.addAll((Collection<? extends EffectStoreItem>)message.obj);
                    // Without storage permission the list is still replaced, but no icons are
                    // fetched.
                    if (PermissionUtils.hasStoragePermission(CollageMakerApplication.getContext())) {
                        final Iterator<EffectStoreItem> iterator = store.stickers.iterator();
                        while (iterator.hasNext()) {
                            StoreManager.downloadStickerIcon(this.store, iterator.next());
                        }
                    }
                }
                return;
            }
            case 1: {
                if (message.obj != null) {
                    final StoreResponse storeResponse = (StoreResponse) message.obj;
                    // saleItem is replaced even when the item list is empty.
                    store.saleItem = storeResponse.storeInfo;
                    final Collection collection = storeResponse.items;
                    // An empty package list keeps the previous catalog and skips onUpdateFinished.
                    if (!collection.isEmpty()) {

                        this.store.packages.clear();
                        this.store.packages.addAll(collection);
                        if (!this.store.packages.isEmpty()) {
                            // The catalog is sorted by order before titles are resolved and
                            // listeners are told.
                            Collections.sort(this.store.packages, new StoreItemOrderComparator(this));
                            final Iterator<StoreItem> packageIterator = this.store.packages.iterator();
                            while (packageIterator.hasNext()) {
                                final StoreItem storeItem = packageIterator.next();
                                // Items with a productId and type 2 take their title from
                                // the inventory when known. Unknown ones are queued for a SKU
                                // query.
                                if (storeItem.productId != null && storeItem.type == 2) {
                                    final ResourceItem resourceItem = inventory.getItem(storeItem.productId);
                                    if (resourceItem != null) {
                                        this.store.titleOverrides.put(storeItem.productId, resourceItem.getTitle());
                                    }
                                    else {
                                        list.add(storeItem.productId);
                                    }
                                }
                            }
                            // The remove-ads SKU is always appended, so this query runs even when
                            // every title was resolved. Cases 4 and 6, by contrast, skip the query
                            // when nothing is unresolved.
                            list.add("com.smartapp.photoeditor.collagemaker.removeads");
                            BillingManager.getInstance(CollageMakerApplication.getContext()).querySkuDetails(list);
                        }
                        if (this.store.updateListener != null) {
                            this.store.updateListener.onUpdateFinished();
                        }
                    }
                }
                return;
            }
            case 3: {
                // instanceof also rejects a null obj, so the listener never receives null.
                if (this.store.homeBannerListener != null && message.obj instanceof NewStickerBadge) {
                    this.store.homeBannerListener.onHomeBannersLoaded((NewStickerBadge)message.obj);
                }
                return;
            }
            // Cases 17–20 are the download events reposted by DownloadStatusListener. They are
            // delivered here on this handler's looper, and case 18 reads progress from arg1.
            case 17: {
                this.store.downloadCallback.onDownloadStart((String)message.obj);
                return;
            }
            case 18: {
                this.store.downloadCallback.onProgress((String)message.obj, message.arg1);
                return;
            }
            case 19: {
                this.store.downloadCallback.onDownloadSuccess((String)message.obj);
                return;
            }
            case 20: {
                this.store.downloadCallback.onDownloadFail((String)message.obj);
                return;
            }
            case 4: {
                // Backgrounds get the same title lookup as the catalog, but with no sorting and no
                // remove-ads SKU. For example, two type-2 backgrounds both missing from the
                // inventory send both product ids to one query.
                for (StoreItem storeItem : this.store.bgPackages) {
                    if (storeItem.productId != null && storeItem.type == 2) {
                        final ResourceItem resourceItem = inventory.getItem(storeItem.productId);
                        if (resourceItem != null) {
                            this.store.titleOverrides.put(storeItem.productId, resourceItem.getTitle());
                        }
                        else {
                            list.add(storeItem.productId);
                        }
                    }
                }
                if (!list.isEmpty()) {
                    BillingManager.getInstance(CollageMakerApplication.getContext()).querySkuDetails(list);
                }
                if (this.store.reloadListener != null) {
                    this.store.reloadListener.onBgListChanged();
                }
                return;
            }
            // Fonts use the same lookup as backgrounds, then notify packListener instead of
            // reloadListener.
            case 6: {
                for (StoreItem storeItem : this.store.fontPackages) {
                    if (storeItem.productId != null && storeItem.type == 2) {
                        final ResourceItem resourceItem = inventory.getItem(storeItem.productId);
                        if (resourceItem != null) {
                            this.store.titleOverrides.put(storeItem.productId, resourceItem.getTitle());
                        }
                        else {
                            list.add(storeItem.productId);
                        }
                    }
                }
                if (!list.isEmpty()) {
                    BillingManager.getInstance(CollageMakerApplication.getContext()).querySkuDetails(list);
                }
                if (this.store.packListener != null) {
                    this.store.packListener.onPackListChanged();
                }
                return;
            }
            // Any other what value, such as 32, ends here and is ignored.
            default: {
                return;
            }
        }
    }
}
