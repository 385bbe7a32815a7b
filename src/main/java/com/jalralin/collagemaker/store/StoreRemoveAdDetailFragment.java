/*
 * Detail page for the remove-ads purchase. When the view is created, it resolves its title,
 * description and price from StoreManager's sale item, preferring the device language's text, then
 * English, then built-in strings, and sets up the buy button. It listens to the in-app billing
 * preferences from onViewCreated until onDestroyView. When the remove-ads flag changes, it redraws
 * the button and refreshes every BaseStoreFragment in the activity so that their rows follow the
 * purchase.
 */
package com.jalralin.collagemaker.store;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.BannerText;
import com.jalralin.collagemaker.store.bean.StoreInfo;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

public final class StoreRemoveAdDetailFragment extends Fragment
    implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
  private TextView buyButton;
  private AppCompatImageView iconPurchased;

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    String descriptionText;
    super.onViewCreated(view, bundle);
    String title = null;
    String description = null;
    BannerText englishText;
    BannerText localText;
    StoreInfo saleItem = StoreManager.getInstance().getSaleItem();
    // Without a sale item or its detail info, both texts stay null and fall through to the string
    // resources below.
    if (!(saleItem == null || saleItem.detailInfo == null)) {
      // Localized text first, English as fallback
      localText = saleItem.detailInfo.localizedTexts.get(DimenUtils.getLanguageCode(view.getContext()));
      englishText = saleItem.detailInfo.localizedTexts.get("en");
      if (localText != null) {
        title = localText.title;
      }
      // Title and description fall back separately: for example, a local entry with a title but an
      // empty description shows the local title with the English description.
      if (TextUtils.isEmpty(title) && englishText != null) {
        title = englishText.title;
      }
      if (localText != null) {
        description = localText.description;
      }
      if (TextUtils.isEmpty(description) && englishText != null) {
        description = englishText.description;
      }
      descriptionText = description;
    } else {
      descriptionText = null;
    }
    if (TextUtils.isEmpty(title)) {
      title = getString(R.string.remove_ads);
    }
    if (TextUtils.isEmpty(descriptionText)) {
      descriptionText = getString(R.string.remove_ads_desc);
    }
    this.buyButton = (TextView) view.findViewById(R.id.btn_buy);
    this.iconPurchased = (AppCompatImageView) view.findViewById(R.id.icon_purchased);
    // Runs after both views are found, since updateBuyButton does nothing while buyButton is null.
    updateBuyButton();
    TextView textView = (TextView) view.findViewById(R.id.tv_desc);
    ((TextView) view.findViewById(R.id.tv_title)).setText(title);
    textView.setText(descriptionText);
    view.findViewById(R.id.btn_back).setOnClickListener(this);
    // Registered last, once the buy button exists, and undone in onDestroyView to match.
    AppPreferences.getIabPreferences(CollageMakerApplication.getAppContext()).registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_store_removead_detail, viewGroup, false);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    AppPreferences.getIabPreferences(CollageMakerApplication.getAppContext()).unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final void onClick(View view) {
    // Clicks are ignored once the fragment is detached or its activity is finishing.
    if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
      switch (view.getId()) {
        case R.id.btn_back:
          // Back only removes this page, with a fade-out exit, allowing state loss so the removal
          // still commits after state is saved.
          getActivity().getSupportFragmentManager().beginTransaction()
                  .setCustomAnimations(0, R.anim.fade_out).remove(this)
                  .commitAllowingStateLoss();
          return;
        case R.id.btn_buy:
          StoreManager.getInstance().buyItem(getActivity(), "com.smartapp.photoeditor.collagemaker.removeads");
          return;
        default:
          return;
      }
    }
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
    Logger.log("StoreRemoveAdDetailFragment", "onSharedPreferenceChanged key = " + str);
    if ("com.smartapp.photoeditor.collagemaker.removeads".equals(str)) {
      updateBuyButton();
      // Each store list refreshes its adapter so its rows redraw with the new purchase flag.
      for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
        if (fragment instanceof BaseStoreFragment) {
          ((BaseStoreFragment) fragment).refreshAdapter();
        }
      }
    }
  }

  private void updateBuyButton() {
    if (this.buyButton != null) {
      // Once purchased, the button is blanked, disabled and stripped of its listener, and the
      // purchased icon shows instead; the other branch restores the listener and enables the
      // button again.
      if (AppPreferences.isRemoveAds(CollageMakerApplication.getAppContext())) {
        this.buyButton.setText(null);
        this.buyButton.setOnClickListener(null);
        this.buyButton.setEnabled(false);
        this.iconPurchased.setVisibility(View.VISIBLE);
        return;
      }
      this.iconPurchased.setVisibility(View.GONE);
      String price;
      String defaultPrice = null;
      BannerText englishText = null;
      StoreInfo saleItem = StoreManager.getInstance().getSaleItem();
      if (saleItem != null && saleItem.detailInfo != null) {
        // The price follows the same order as the texts: the local entry, then English, then the
        // literal fallback below.
        BannerText localText = saleItem.detailInfo.localizedTexts.get(DimenUtils.getLanguageCode(getActivity()));
        englishText = saleItem.detailInfo.localizedTexts.get("en");
        if (localText != null) {
          price = localText.price;
        } else {
          price = defaultPrice;
        }
        if (TextUtils.isEmpty(price) && englishText != null) {
          price = englishText.price;
        }
      } else {
        price = defaultPrice;
      }
      if (TextUtils.isEmpty(price)) {
        price = "$2.99";
      }
      // The resolved price is passed to StoreManager.getTitleText with the product id and false,
      // and the result fills the remove_ads_buy format.
      this.buyButton.setText(getString(R.string.remove_ads_buy,
              StoreManager.getInstance().getTitleText("com.smartapp.photoeditor.collagemaker.removeads", price, false)));
      this.buyButton.setOnClickListener(this);
      this.buyButton.setEnabled(true);
    }
  }
}
