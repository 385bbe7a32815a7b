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

/**
 * Detail page for the remove-ads purchase. Texts and price come from StoreManager's sale item,
 * with bundled fallbacks.
 */
public final class StoreRemoveAdDetailFragment extends Fragment
    implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
  private TextView buyButton;
  private AppCompatImageView iconPurchased;

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    String str;
    super.onViewCreated(view, bundle);
    String str2 = null;
    String description = null;
    BannerText bannerText;
    BannerText bannerText3;
    // Title and description fall back separately: the device language, then "en", then the bundled
    // strings. A partial translation can therefore mix sources.
    StoreInfo saleItem = StoreManager.getInstance().getSaleItem();
    if (!(saleItem == null || saleItem.detailInfo == null)) {
      // Localized text first, English as fallback
      bannerText3 = saleItem.detailInfo.localizedTexts.get(DimenUtils.getLanguageCode(view.getContext()));
      bannerText = saleItem.detailInfo.localizedTexts.get("en");
      if (bannerText3 != null) {
        str2 = bannerText3.title;
      }
      if (TextUtils.isEmpty(str2) && bannerText != null) {
        str2 = bannerText.title;
      }
      if (bannerText3 != null) {
        description = bannerText3.description;
      }
      if (TextUtils.isEmpty(description) && bannerText != null) {
        description = bannerText.description;
      }
      str = description;
    } else {
      str = null;
    }
    if (TextUtils.isEmpty(str2)) {
      str2 = getString(R.string.remove_ads);
    }
    if (TextUtils.isEmpty(str)) {
      str = getString(R.string.remove_ads_desc);
    }
    this.buyButton = (TextView) view.findViewById(R.id.btn_buy);
    this.iconPurchased = (AppCompatImageView) view.findViewById(R.id.icon_purchased);
    // buyButton and iconPurchased must be bound first, since updateBuyButton does nothing while
    // buyButton is null.
    updateBuyButton();
    TextView textView = (TextView) view.findViewById(R.id.tv_desc);
    ((TextView) view.findViewById(R.id.tv_title)).setText(str2);
    textView.setText(str);
    view.findViewById(R.id.btn_back).setOnClickListener(this);
    // Lets a finished purchase update the button while the page is open; unregistered in
    // onDestroyView.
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
    // Only the remove-ads key updates the page; other IAB keys are just logged.
    if ("com.smartapp.photoeditor.collagemaker.removeads".equals(str)) {
      updateBuyButton();
      // Refreshes every open store list so they show the new purchase state too.
      for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
        if (fragment instanceof BaseStoreFragment) {
          ((BaseStoreFragment) fragment).refreshAdapter();
        }
      }
    }
  }

  private void updateBuyButton() {
    if (this.buyButton != null) {
      // Once ads are removed the button is emptied and disabled, and the purchased icon takes its
      // place.
      if (AppPreferences.isRemoveAds(CollageMakerApplication.getAppContext())) {
        this.buyButton.setText(null);
        this.buyButton.setOnClickListener(null);
        this.buyButton.setEnabled(false);
        this.iconPurchased.setVisibility(View.VISIBLE);
        return;
      }
      this.iconPurchased.setVisibility(View.GONE);
      String str;
      String str2 = null;
      BannerText bannerText = null;
      StoreInfo saleItem = StoreManager.getInstance().getSaleItem();
      if (saleItem != null && saleItem.detailInfo != null) {
        BannerText bannerText2 = saleItem.detailInfo.localizedTexts.get(DimenUtils.getLanguageCode(getActivity()));
        bannerText = saleItem.detailInfo.localizedTexts.get("en");
        if (bannerText2 != null) {
          str = bannerText2.price;
        } else {
          str = str2;
        }
        // Price falls back from the device language to "en", and finally to "$2.99".
        if (TextUtils.isEmpty(str) && bannerText != null) {
          str = bannerText.price;
        }
      } else {
        str = str2;
      }
      if (TextUtils.isEmpty(str)) {
        str = "$2.99";
      }
      this.buyButton.setText(getString(R.string.remove_ads_buy,
              StoreManager.getInstance().getTitleText("com.smartapp.photoeditor.collagemaker.removeads", str, false)));
      this.buyButton.setOnClickListener(this);
      this.buyButton.setEnabled(true);
    }
  }
}
