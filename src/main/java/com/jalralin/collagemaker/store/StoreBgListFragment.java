/*
 * Store list of background packs that configures the shared BaseStoreFragment with its layout,
 * margins, count label and purchase check, and takes its rows from StoreManager's background
 * packages. It registers as StoreManager's reload listener while its view lives, so
 * onBgListChanged reloads the rows when the list changes. Choosing a row removes the list and
 * routes the pack id either back to StoreActivity as a tab 2 result or to the background picker of
 * the host editor activity, as StoreBgDetailFragment does.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

public class StoreBgListFragment extends BaseStoreFragment implements StoreManager.BgListener {

  @Override
  protected final void bindCountText(TextView textView, int i) {
    ViewUtils.setVisible(textView, true);
    ViewUtils.setText(textView, getString(R.string.bg_count_desc, Integer.valueOf(i)));
  }

  @Override
  protected final int getHeaderCount() {
    return 0;
  }

  @Override
  protected final int getItemLayoutId() {
    return R.layout.item_store_banner;
  }

  @Override
  protected final int getItemTopMargin() {
    return DimenUtils.dp2px(getContext(), 20.0f);
  }

  @Override
  protected final List<StoreItem> getItems() {
    return StoreManager.getInstance().getBgPackages();
  }

  @Override
  protected final int getTopMargin() {
    return DimenUtils.dp2px(getContext(), 15.0f);
  }

  @Override
  protected final boolean isPurchased(String str) {
    // A pack counts as purchased when the in-app billing flag stored under its id is enabled.
    return AppPreferences.isIabFlagEnabled(CollageMakerApplication.getAppContext(), str);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    List<StoreItem> bgPackages = StoreManager.getInstance().getBgPackages();
    // The listener is registered before any load is started, so it is in place for whatever
    // notification loadLocalStore produces.
    StoreManager.getInstance().setReloadListener(this);
    // With no packages in memory, the local store is loaded rather than binding empty rows;
    // otherwise the rows are bound at once.
    if (bgPackages.isEmpty()) {
      StoreManager.getInstance().loadLocalStore();
    } else {
      setItems(bgPackages);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared when the view goes, so StoreManager no longer calls back into a fragment without a
    // view.
    StoreManager.getInstance().setReloadListener(null);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Set again for a view rebuilt from the back stack, which gets no new onCreate.
    StoreManager.getInstance().setReloadListener(this);
    this.backTextView.setText(R.string.background);
    DimenUtils.fitTextSize(this.backTextView, getContext());
  }

  @Override
  protected final void onItemSelected(StoreItem storeItem) {
    BackgroundFragment backgroundFragment;
    // The list is removed before dispatching, so every branch, including StoreActivity's, closes
    // it first.
    FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreBgListFragment.class);
    if (getActivity() instanceof StoreActivity) {
      ((StoreActivity) getActivity()).finishWithResult(storeItem.id, 2);
    } else if (getActivity() instanceof ImageEditActivity) {
      ImageCollageFragment imageCollageFragment = (ImageCollageFragment) FragmentFactory
              .findFragment((AppCompatActivity) getActivity(), ImageCollageFragment.class);
      // When the collage fragment is visible, its child BackgroundFragment takes the id; otherwise
      // a top-level BackgroundFragment is looked up.
      if (imageCollageFragment != null && imageCollageFragment.isVisible()) {
        backgroundFragment = (BackgroundFragment) FragmentFactory
                .findChildFragment(imageCollageFragment.getChildFragmentManager(), BackgroundFragment.class);
        if (backgroundFragment != null) {
          backgroundFragment.showStoreBackground(storeItem.id);
        }
      } else {
        backgroundFragment = (BackgroundFragment) FragmentFactory
                .findFragment((AppCompatActivity) getActivity(), BackgroundFragment.class);
        if (backgroundFragment != null) {
          backgroundFragment.showStoreBackground(storeItem.id);
        }
      }
    } else if (getActivity() instanceof ImageFreeActivity) {
      FreeBgListFragment freeBgListFragment;
      FreeBgRatioBorderFragment freeBgRatioBorderFragment = (FreeBgRatioBorderFragment) FragmentFactory
              .findFragment((AppCompatActivity) getActivity(), FreeBgRatioBorderFragment.class);
      // The free-layout picker is reached only when its ratio border fragment is visible;
      // otherwise the id is dropped after the list closes.
      if (freeBgRatioBorderFragment != null && freeBgRatioBorderFragment.isVisible()) {
        freeBgListFragment = (FreeBgListFragment) FragmentFactory
                .findChildFragment(freeBgRatioBorderFragment.getChildFragmentManager(), FreeBgListFragment.class);
        if (freeBgListFragment != null) {
          freeBgListFragment.openBgDetail(storeItem.id);
        }
      }
    } else if (getActivity() instanceof BatchEditActivity) {
      ((BatchEditActivity) getActivity()).openBackgroundFragment(storeItem.id);
    }
  }

  @Override
  public final void onBgListChanged() {
    super.reloadItems();
  }

  @Override
  protected final StoreDetailFragment createDetailFragment() {
    // Pack details open in StoreBgDetailFragment, which routes a use the same way as
    // onItemSelected.
    return new StoreBgDetailFragment();
  }
}
