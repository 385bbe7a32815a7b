/*
 * Click handler for a store banner in BatchEditActivity. Type 2 starts a purchase of its
 * productId, type 1 opens the item through FragmentFactory, and any other type does nothing.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.BannerInfo;

final class StoreItemClickListener implements View.OnClickListener {
    final BatchEditActivity activity;
    final BannerInfo item;

    StoreItemClickListener(BatchEditActivity activity, BannerInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (item.type == 2) {
            StoreManager.getInstance();
            StoreManager.buyItem(activity, item.productId);
        } else if (item.type == 1) {
            FragmentFactory.showStoreItem(activity, item);
        }
    }
}
