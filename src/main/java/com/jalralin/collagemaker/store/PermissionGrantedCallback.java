/*
 * Listener for the allow-storage-access page after an earlier refusal. Once the user agrees there,
 * it asks the system for storage permission on behalf of the store fragment.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

final class PermissionGrantedCallback implements AllowStorageAccessFragment.StorageAccessListener {
    final BaseStoreFragment fragment;

    PermissionGrantedCallback(BaseStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccessGranted() {
        PermissionUtils.requestStoragePermission(this.fragment);
    }
}
