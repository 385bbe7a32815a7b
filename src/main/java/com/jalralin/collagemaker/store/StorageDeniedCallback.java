/*
 * Storage-access listener that, on a result, hands the detail page's activity to
 * FragmentFactory.handleStorageDenied; that activity must be an AppCompatActivity or the cast
 * fails.
 */
package com.jalralin.collagemaker.store;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

final class StorageDeniedCallback implements AllowStorageAccessFragment.StorageAccessListener {

    final StoreDetailFragment fragment;

    StorageDeniedCallback(StoreDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult() {
        FragmentFactory.handleStorageDenied((AppCompatActivity) fragment.getActivity());
    }
}
