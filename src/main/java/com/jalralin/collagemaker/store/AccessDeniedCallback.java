/*
 * Listener for the allow-storage-access page, used after a storage request is refused. When that
 * page reports access granted, it passes the store fragment's activity to
 * FragmentFactory.handleStorageDenied.
 */
package com.jalralin.collagemaker.store;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

final class AccessDeniedCallback implements AllowStorageAccessFragment.StorageAccessListener {
    final BaseStoreFragment fragment;

    AccessDeniedCallback(BaseStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccessGranted() {
        FragmentFactory.handleStorageDenied((AppCompatActivity) fragment.getActivity());
    }
}
