/*
 * Store list of font packs that configures BaseStoreFragment with the font banner layout, smaller
 * row spacing and a hidden count label, and reads its rows from StoreManager's font packages. It
 * is StoreManager's pack listener while its view lives and reloads the rows on onPackListChanged.
 * Choosing a pack returns its id to StoreActivity as a tab 1 result, or, in an editor, applies the
 * font to the visible text panel.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.FontStoreItem;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.utils.BannerUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

public class StoreFontListFragment extends BaseStoreFragment implements StoreManager.PackListener {

  @Override
  protected final void bindCountText(TextView textView, int i) {
    // The count is ignored and the label is always hidden.
    ViewUtils.setVisible(textView, false);
  }

  @Override
  protected final int getHeaderCount() {
    return 0;
  }

  @Override
  protected final int getItemLayoutId() {
    return R.layout.item_store_font_banner;
  }

  @Override
  protected final int getItemTopMargin() {
    return DimenUtils.dp2px(getContext(), 10.0f);
  }

  @Override
  protected final List<StoreItem> getItems() {
    return StoreManager.getInstance().getFontPackages();
  }

  @Override
  protected final int getTopMargin() {
    return DimenUtils.dp2px(getContext(), 15.0f);
  }

  @Override
  protected final boolean isPurchased(String str) {
    return AppPreferences.isIabFlagEnabled(CollageMakerApplication.getAppContext(), str);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The pack listener is set before loading, and an empty list triggers a local store load
    // instead of binding no rows.
    List<StoreItem> fontPackages = StoreManager.getInstance().getFontPackages();
    StoreManager.getInstance().setPackListener(this);
    if (fontPackages.isEmpty()) {
      StoreManager.getInstance().loadLocalStore();
    } else {
      setItems(fontPackages);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared with the view so StoreManager does not hold this fragment's callback after its view
    // is gone.
    StoreManager.getInstance().setPackListener(null);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Set again for a view rebuilt from the back stack, which gets no new onCreate.
    StoreManager.getInstance().setPackListener(this);
    this.backTextView.setText(R.string.font);
    DimenUtils.fitTextSize(this.backTextView, getContext());
  }

  @Override
  public final void onPackListChanged() {
    super.reloadItems();
  }

  @Override
  protected final StoreDetailFragment createDetailFragment() {
    // Opening a pack's details shows StoreFontDetailFragment, which applies a font the same way
    // but also removes itself.
    return new StoreFontDetailFragment();
  }

  @Override
  protected final void onItemSelected(StoreItem storeItem) {
    // In StoreActivity the id is returned and this list is not removed here.
    if (getActivity() instanceof StoreActivity) {
      ((StoreActivity) getActivity()).finishWithResult(storeItem.id, 1);
    } else if (storeItem instanceof FontStoreItem) {
      ImageTextFragment imageTextFragment = (ImageTextFragment) FragmentFactory
              .findFragment((AppCompatActivity) getActivity(), ImageTextFragment.class);
      // The font is applied first and the list removed afterwards, unlike the background list,
      // which removes itself before dispatching. A hidden or missing text fragment still closes
      // the list.
      if (imageTextFragment != null && imageTextFragment.isVisible()) {
        TextFontPanel textFontPanel = (TextFontPanel) FragmentFactory
                .findChildFragment(imageTextFragment.getChildFragmentManager(), TextFontPanel.class);
        if (textFontPanel != null) {
          textFontPanel.selectFont(BannerUtils.getFontPath((FontStoreItem) storeItem));
        }
      }
      FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreFontListFragment.class);
    }
  }
}
