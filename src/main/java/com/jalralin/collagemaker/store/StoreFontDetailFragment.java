/*
 * Detail page for a font pack, reporting store tab 1 to the base detail fragment. Using the item
 * returns its id to StoreActivity as a tab 1 result. Elsewhere, a FontStoreItem closes this page
 * and the font list, then selects the font's path in the text panel of a visible
 * ImageTextFragment.
 */
package com.jalralin.collagemaker.store;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.store.bean.FontStoreItem;
import com.jalralin.collagemaker.utils.BannerUtils;
import com.jalralin.collagemaker.utils.EventTracker;

public class StoreFontDetailFragment extends StoreDetailFragment {

  @Override
  final int getStoreTab() {
    return 1;
  }

  @Override
  final void restoreState(Bundle bundle) {
  }

  @Override
  final void useStoreItem() {
    EventTracker.logEvent(CollageMakerApplication.getAppContext(), "Store", "Use", "FontDetail");
    if (getActivity() instanceof StoreActivity) {
      ((StoreActivity) getActivity()).finishWithResult(this.storeBean.id, 1);
    } else if (this.storeBean instanceof FontStoreItem) {
      // Reached only for a FontStoreItem; other items do nothing outside StoreActivity apart from
      // the logged event.
      FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreFontDetailFragment.class);

      FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreFontListFragment.class);

      // Both store pages are already removed, so if no visible text fragment or font panel exists,
      // the font is simply not applied.
      ImageTextFragment imageTextFragment = (ImageTextFragment) FragmentFactory
              .findFragment((AppCompatActivity) getActivity(), ImageTextFragment.class);
      if (imageTextFragment != null && imageTextFragment.isVisible()) {
        TextFontPanel textFontPanel = (TextFontPanel) FragmentFactory
                .findChildFragment(imageTextFragment.getChildFragmentManager(), TextFontPanel.class);
        if (textFontPanel != null) {
          textFontPanel.selectFont(BannerUtils.getFontPath((FontStoreItem) this.storeBean));
        }
      }
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
  }
}
