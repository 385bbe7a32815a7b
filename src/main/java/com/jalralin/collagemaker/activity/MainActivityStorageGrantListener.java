/*
 * A storage-access callback. Its onAllow passes the activity to
 * FragmentFactory.handleStorageDenied, while MainActivityStorageRequestListener is the variant
 * that requests the permission.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

final class MainActivityStorageGrantListener implements AllowStorageAccessFragment.StorageAccessListener {
  final MainActivity activity;

  MainActivityStorageGrantListener(MainActivity target) {
    this.activity = target;
  }

  @Override
  public final void onAllow() {
    FragmentFactory.handleStorageDenied(activity);
  }
}
