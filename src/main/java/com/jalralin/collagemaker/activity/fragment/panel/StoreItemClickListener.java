/*
 * Decides what a click on a store item does. If the item's preference flag is set, the item is
 * bought or shown, depending on its type; otherwise it is downloaded through StoreManager.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.StoreItem;

final class StoreItemClickListener implements View.OnClickListener {
    final  StoreItem item;
    final BackgroundPanel panel;

    StoreItemClickListener(BackgroundPanel backgroundPanel, StoreItem storeItem) {
        this.panel = backgroundPanel;
        this.item = storeItem;
    }

    @Override
    public final void onClick(View view) {
        // The flag is looked up in AppPreferences using the item's id.
        if (AppPreferences.isIabFlagEnabled(this.panel.context, this.item.id)) {
            // Type 2 starts a purchase with the item's product id, and type 1 shows the item
            // through FragmentFactory. Any other type does nothing.
            if (this.item.type == 2) {
                StoreManager.getInstance();
                StoreManager.buyItem(this.panel.activity, this.item.productId);
            } else if (this.item.type == 1) {
                FragmentFactory.showStoreItem(this.panel.activity, this.item);
            }
        } else {
            StoreManager.getInstance().download(this.item);
        }
    }
}
