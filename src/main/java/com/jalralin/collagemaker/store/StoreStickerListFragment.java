/*
 * Lists the sticker packages held by StoreManager and opens them. onCreate uses the manager's
 * packages at once or starts loadLocalStore, and onUpdateFinished reloads the list when loading
 * ends. onViewCreated re-registers this fragment as the update listener and onDestroyView clears
 * it. An optional "STORE_AUTOSHOW_NAME" argument opens that package's detail page once, as soon as
 * items exist. Picking a package either returns it to StoreActivity with tab 0 or shows it in
 * StickerFragment and removes this list.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.List;

/**
 * Store list of sticker packages. It listens to StoreManager so it can fill or refresh itself
 * when loading finishes.
 */
public class StoreStickerListFragment extends BaseStoreFragment implements StoreManager.UpdateListener {

    /**
     * Package id read from the arguments and matched case-insensitively; it stays set until a
     * match is found, then it is nulled.
     */
    private String autoShowName;

    @Override
    protected final List<StoreItem> getItems() {
        return StoreManager.getInstance().getPackages();
    }

    @Override
    protected final StoreDetailFragment createDetailFragment() {
        return new StoreStickerDetailFragment();
    }

    @Override
    protected final int getItemLayoutId() {
        return R.layout.item_store_banner;
    }

    @Override
    protected final int getHeaderCount() {
        // One header row only when hosted by StoreActivity while ads are not removed; any other
        // host, or removed ads, gives none.
        if (getActivity() instanceof StoreActivity &&
                !AppPreferences.isRemoveAds(CollageMakerApplication.getAppContext())) {
            return 1;
        }
        return 0;
    }

    @Override
    protected final int getTopMargin() {
        return DimenUtils.dp2px(getContext(), 15f);
    }

    @Override
    protected final int getItemTopMargin() {
        return DimenUtils.dp2px(getContext(), 20f);
    }

    @Override
    protected final boolean isPurchased(String packageId) {
        return AppPreferences.isIabFlagEnabled(CollageMakerApplication.getAppContext(), packageId);
    }

    @Override
    protected final void onItemSelected(StoreItem item) {
        // Tab 0 matches StoreStickerDetailFragment.getStoreTab. Otherwise the package is shown in
        // StickerFragment first, then this list is removed; a missing StickerFragment only skips
        // the show.
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithResult(item.packageId, 0);
        } else {
            StickerFragment stickerFragment = ((StickerFragment) FragmentFactory
                    .findFragment((AppCompatActivity) getActivity(), StickerFragment.class));
            if (stickerFragment != null) {
                stickerFragment.showPackage(item.packageId);
            }
            FragmentFactory.removeFragment((AppCompatActivity) getActivity(), StoreStickerListFragment.class);
        }
    }

    @Override
    protected final void bindCountText(TextView textView, int count) {
        ViewUtils.setVisible(textView, true);
        // For example, a count of 12 is passed as the single format argument of
        // sticker_count_desc.
        ViewUtils.setText(textView, getString(R.string.sticker_count_desc, count));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<StoreItem> storeItems = StoreManager.getInstance().getPackages();
        // The listener is registered before loadLocalStore starts so the finish callback reaches
        // this fragment; with an empty list, items stay unset until onUpdateFinished.
        StoreManager.getInstance().setUpdateListener(this);
        if (!storeItems.isEmpty()) {
            setItems(storeItems);
        } else {
            StoreManager.getInstance().loadLocalStore();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set again for a view rebuilt from the back stack, which gets no new onCreate.
        StoreManager.getInstance().setUpdateListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            autoShowName = bundle.getString("STORE_AUTOSHOW_NAME");
        }

        // The title and the auto-open run only when items are already there; otherwise
        // onUpdateFinished retries the auto-open after loading.
        if (items != null) {
            backTextView.setText(R.string.sticker_text);
            DimenUtils.fitTextSize(backTextView, getContext());
            openAutoShowItem();
        }
    }

    private void openAutoShowItem() {
        if (autoShowName != null && items != null) {
            StoreItem autoShowItem = null;

            // The first package whose id matches wins; with no match nothing opens and
            // autoShowName stays set for a later update.
            for (StoreItem item : items) {
                if (item.packageId.equalsIgnoreCase(autoShowName)) {
                    autoShowItem = item;
                    break;
                }
            }

            if (autoShowItem != null) {
                // Cleared, along with its argument, so a later update or view rebuild does not open
                // the same detail page again.
                autoShowName = null;
                if (getArguments() != null) {
                    getArguments().remove("STORE_AUTOSHOW_NAME");
                }
                // The detail page is added over the list in the full-screen container and put on
                // the back stack, so Back returns to the list; commitAllowingStateLoss lets the
                // commit go through even after the activity state is saved.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fade_in,
                                R.anim.fade_out,
                                R.anim.fade_in,
                                R.anim.fade_out)
                        .add(R.id.full_screen_fragment_for_store, new StoreStickerDetailFragment().bind(autoShowItem, MainActivity.class.getSimpleName()),
                                StoreStickerDetailFragment.class.getName())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the manager does not call onUpdateFinished on a fragment whose view is gone.
        StoreManager.getInstance().setUpdateListener(null);
    }

    @Override
    public final void onUpdateFinished() {
        // reloadItems comes from the base class; the auto-open is retried afterwards.
        super.reloadItems();
        if (items != null) {
            openAutoShowItem();
        }
    }
}
