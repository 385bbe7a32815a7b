/*
 * Detail page for a background pack, telling the base detail fragment that it belongs to store tab
 * 2. Using the item either returns its id to StoreActivity as a tab 2 result, or, inside an
 * editor, closes this page and the background list and hands the id to whichever background picker
 * the host activity exposes.
 */
package com.jalralin.collagemaker.store;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.utils.EventTracker;

public class StoreBgDetailFragment extends StoreDetailFragment {

  @Override
  final int getStoreTab() {
    return 2;
  }

  /**
   * Nothing is saved, so there is nothing to restore.
   */
  @Override
  final void restoreState(Bundle bundle) {
  }

  @Override
  final void useStoreItem() {
    EventTracker.logEvent(CollageMakerApplication.getAppContext(), "Store", "Use", "BgDetail");
    // Within StoreActivity the id goes back to the caller and no fragments are removed here.
    if (getActivity() instanceof StoreActivity) {
      ((StoreActivity) getActivity()).finishWithResult(this.storeBean.id, 2);
    } else {
      BackgroundFragment backgroundFragment;
      // Both store pages are removed first, so the picker that receives the id becomes the visible
      // screen; if no picker is found, the store pages are still closed.
      FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreBgDetailFragment.class);

      FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreBgListFragment.class);
      if (getActivity() instanceof ImageEditActivity) {
        ImageCollageFragment imageCollageFragment = (ImageCollageFragment) FragmentFactory
                .findFragment((AppCompatActivity) getActivity(), ImageCollageFragment.class);
        // The collage editor nests BackgroundFragment inside a visible ImageCollageFragment;
        // otherwise it is looked up at activity level.
        if (imageCollageFragment != null && imageCollageFragment.isVisible()) {
          backgroundFragment = (BackgroundFragment) FragmentFactory
                  .findChildFragment(imageCollageFragment.getChildFragmentManager(), BackgroundFragment.class);
          if (backgroundFragment != null) {
            backgroundFragment.showStoreBackground(this.storeBean.id);
          }
        } else {
          backgroundFragment = (BackgroundFragment) FragmentFactory
                  .findFragment((AppCompatActivity) getActivity(), BackgroundFragment.class);
          if (backgroundFragment != null) {
            backgroundFragment.showStoreBackground(this.storeBean.id);
          }
        }
      } else if (getActivity() instanceof ImageFreeActivity) {
        FreeBgListFragment freeBgListFragment;
        FreeBgRatioBorderFragment freeBgRatioBorderFragment = (FreeBgRatioBorderFragment) FragmentFactory.findFragment(
                (AppCompatActivity) getActivity(), FreeBgRatioBorderFragment.class);
        // Unlike the list page's handler, this path does not require the ratio border fragment to
        // be visible.
        if (freeBgRatioBorderFragment != null) {
          freeBgListFragment = (FreeBgListFragment) FragmentFactory
                  .findChildFragment(freeBgRatioBorderFragment.getChildFragmentManager(),
                          FreeBgListFragment.class);
          if (freeBgListFragment != null) {
            freeBgListFragment.openBgDetail(this.storeBean.id);
          }
        }
      } else if (getActivity() instanceof BatchEditActivity) {
        ((BatchEditActivity) getActivity()).openBackgroundFragment(this.storeBean.id);
      }
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
  }
}
