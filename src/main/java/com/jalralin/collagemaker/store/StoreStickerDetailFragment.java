/*
 * Detail page for one sticker package, built on StoreDetailFragment. It rebuilds its package from
 * saved state and reports tab 0. It opens the chosen package either by returning a result to
 * StoreActivity or by handing it to a StickerFragment. Preference changes keep the remove-ads
 * controls and the action button in step with the stored flags.
 */
package com.jalralin.collagemaker.store;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;
import com.jalralin.collagemaker.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreStickerDetailFragment extends StoreDetailFragment {

    @Override
    final void restoreState(Bundle savedInstanceState) {
        // Fills storeBean only when a bundle exists and nothing is bound yet; a missing or empty
        // "mStoreBean" string, or JSON that fails to parse, leaves storeBean null, and the parse
        // error is only logged.
        try {
            // 恢复storeBean
            if (savedInstanceState != null && storeBean == null) {
                String jsonBeanString = savedInstanceState.getString("mStoreBean");
                if (!TextUtils.isEmpty(jsonBeanString)) {
                    Logger.log("StoreStickerDetailFragment", "restore storeStickerBean from bundle");
                    storeBean = EffectStoreItem.parse(new JSONObject(jsonBeanString));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("StoreStickerDetailFragment", "restore storeStickerBean occur exception");
        }
    }

    @Override
    final int getStoreTab() {
        // 0 is the same tab value the sticker list passes to finishWithResult.
        return 0;
    }

    @Override
    final void useStoreItem() {
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithResult(storeBean.packageId, getStoreTab());
        } else {
            // Outside StoreActivity both store pages are removed first, then the package is shown
            // in the StickerFragment if one is found; storeBean must be non-null by this point.
            FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreStickerDetailFragment.class);
            FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreStickerListFragment.class);
            StickerFragment stickerFragment = ((StickerFragment) FragmentFactory
                    .findFragment((AppCompatActivity) getActivity(), StickerFragment.class));
            if (stickerFragment != null) {
                stickerFragment.showPackage(storeBean.packageId);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.log("StoreStickerDetailFragment", "onSharedPreferenceChanged key = " + key);

        // Once ads are removed or the package has type 0, the remove-ads button and its
        // spacer are hidden.
        boolean enable = AppPreferences.isRemoveAds(getContext()) || (storeBean != null && storeBean.type == 0);
        ViewUtils.setVisible(spaceView, !enable);
        ViewUtils.setVisible(removeAdsButton, !enable);
        // The action button is refreshed only for a preference whose key equals this package's id;
        // a null key just fails the equals check.
        if (storeBean != null) {
            if (storeBean.packageId.equals(key)) {
                updateButtonState();
            }
        }
    }
}
