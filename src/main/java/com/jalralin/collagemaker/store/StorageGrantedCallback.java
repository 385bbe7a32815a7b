/*
 * Storage-access listener that, on a result, asks for the storage permission through
 * PermissionUtils, passing the store detail fragment itself rather than its activity.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

final class StorageGrantedCallback implements AllowStorageAccessFragment.StorageAccessListener {

    final StoreDetailFragment fragment;

    StorageGrantedCallback(StoreDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult() {
        PermissionUtils.requestStoragePermission(fragment);
    }
}
