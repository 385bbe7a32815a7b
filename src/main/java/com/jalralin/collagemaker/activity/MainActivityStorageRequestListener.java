/*
 * A storage-access callback. Its onAllow asks for storage permission through PermissionUtils, with
 * MainActivity as the requesting activity.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

final class MainActivityStorageRequestListener implements AllowStorageAccessFragment.StorageAccessListener {
  final MainActivity activity;

  MainActivityStorageRequestListener(MainActivity target) {
    this.activity = target;
  }

  @Override
  public final void onAllow() {
    PermissionUtils.requestStoragePermission(activity);
  }
}
