/*
 * Shows the stickers of one store package in a grid once the package is downloaded and its
 * purchase flag is not set, and otherwise shows a preview image with a download, unlock or buy
 * button. onViewCreated finds the views and calls initStickers, which runs InitStickersTask on an
 * io thread and hands the result to InitSuccessConsumer on the main thread. Those helpers read and
 * write this fragment's package-visible fields directly. While the preview is up, the fragment
 * listens to StoreManager download events and to the purchase preferences, and these either
 * refresh the button or rerun initialization. The store item has to be set through setStoreSticker
 * or restored from the saved bundle, or nothing is shown.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentChecker;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.HeaderGridView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.CloudIAPStickerModel;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.StoreDetailFragment;
import com.jalralin.collagemaker.store.StoreRemoveAdDetailFragment;
import com.jalralin.collagemaker.store.StoreStickerDetailFragment;
import com.jalralin.collagemaker.store.StoreStickerListFragment;
import com.jalralin.collagemaker.store.bean.BannerText;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.jalralin.collagemaker.utils.BannerUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.baseutils.log.TextFileUtils;
import com.jalralin.baseutils.log.Logger;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CloudStickerFragment extends BaseStickerFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, StoreManager.DownloadListener {

    /**
     * Store item this panel shows. It stays null until setStoreSticker or a bundle restore, and
     * its packageId is the key matched against download events and preference changes.
     */
    EffectStoreItem storeSticker;
    /**
     * Models behind the grid. The background task replaces this list with the result of
     * loadCloudStickers, and getStickerModel indexes into it.
     */
    List<BaseStickerModel> stickers = new ArrayList<>();
    /**
     * Block shown instead of the grid while no models are loaded. InitSuccessConsumer only builds
     * it while it is hidden.
     */
    View previewLayout;
    ImageView previewImage;
    View loadingView;
    View reloadView;
    /**
     * Holds the store button whose id, text and listener refreshStoreButton switches between
     * states.
     */
    View unlockLayout;
    View downloadButton;
    View removeAdsButton;
    View spaceView;

    private TextView storeText;
    private ProgressBar progressBar;

    /**
     * Set by the task from StoreManager.isDownloaded. It is one of the conditions for loading
     * models from disk.
     */
    boolean stickerAvailable;
    /**
     * True when the task ended with no models. That makes InitSuccessConsumer show the preview
     * instead of the grid.
     */
    protected boolean stickersEmpty;

    public final void setStoreSticker(EffectStoreItem stickerItem) {
      storeSticker = stickerItem;
    }

  /**
   * Reads info.json in the package's sticker folder as a JSON array of file names and builds one
   * model per entry. For folder P with ["a.png","b.png"], it builds models for P/a.png and
   * P/b.png, each with the item's columnCount as size divisor and its scale. A missing or
   * unreadable file gives an empty list. This runs on the io thread from InitStickersTask.
   */
  static List<BaseStickerModel> loadCloudStickers(EffectStoreItem storeItem) {
        List<BaseStickerModel> modelList = new ArrayList<>();
        String path = AppUpdater.getStickerDir(CollageMakerApplication.getAppContext(), storeItem.packageId);
        File cfgFile = new File(path + "/info.json");
        if (cfgFile.exists()) {
            String content = TextFileUtils.readFile(cfgFile, "utf-8");
            if (content == null)
                return modelList;
            try {
                JSONArray array = new JSONArray(content);
                int len = array.length();
                for (int i = 0; i < len; ++i) {
                    CloudIAPStickerModel model = new CloudIAPStickerModel();
                    model.setSizeDivisor(storeItem.columnCount);
                    model.setPath(path + "/" + array.getString(i));
                    model.setScale(storeItem.scale);
                    modelList.add(model);
                }
            } catch (Exception e) {
                Logger.debug("CloudStickerPanel", "getSticker e: " + e);
                e.printStackTrace();
                return modelList;
            }
        }
        return modelList;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_emoji_sticker_layout;
    }

    /**
     * Every view has to be looked up before initStickers, because InitSuccessConsumer touches them
     * once the task finishes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (HeaderGridView) view.findViewById(R.id.sticker_gridView);
        previewLayout = view.findViewById(R.id.layout_preview);
        previewImage  = (ImageView) view.findViewById(R.id.sticker_preview);
        loadingView = view.findViewById(R.id.image_loading);
        reloadView = view.findViewById(R.id.image_reload);
        unlockLayout = view.findViewById(R.id.unlock_layout);
        downloadButton = view.findViewById(R.id.store_download_btn);
        storeText = (TextView) view.findViewById(R.id.store_text);
        removeAdsButton = view.findViewById(R.id.btn_removeads);
        progressBar = (ProgressBar) view.findViewById(R.id.store_progress);
        spaceView = view.findViewById(R.id.space);
        initStickers(savedInstanceState);
    }

    // Builds the sticker models in the background, then shows the grid or the store preview.
    private void initStickers(final Bundle savedInstanceState) {
        Observable.create(new InitStickersTask(this, savedInstanceState))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new InitSuccessConsumer(this),
                new InitErrorConsumer(this),
                new InitCompleteAction(this)
            );
    }

    /**
     * Stores the item's JSON so InitStickersTask can parse it back when the fragment is recreated
     * without setStoreSticker.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState && null != storeSticker) {
            outState.putString("storeStickerBean", storeSticker.json);
        }
    }

    /**
     * Begin Implementation @SharedPreferences.OnSharedPreferenceChangeListener
     *
     **/
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Logger.debug("CloudStickerPanel", "onSharedPreferenceChanged, key = " + key);
        if (null != storeSticker && TextUtils.equals(key, storeSticker.packageId)) {
            if (null != getActivity()) {
                ViewUtils.setVisible(previewLayout, false);
                ViewUtils.setVisible(unlockLayout, false);
                // No bundle is needed, because storeSticker is already set.
                initStickers(null);
            }
        }
    }
    /**
     * End Implementation @SharedPreferences.OnSharedPreferenceChangeListener
     */

    @Override
    public void onClick(View v) {
        // downloadButton's id is rewritten by refreshStoreButton, so the same button lands in the
        // download, unlock or buy case depending on its state.
        switch (v.getId()) {
            case R.id.sticker_preview:
                if (null != storeSticker) {
                    EventTracker.logEvent(CollageMakerApplication.getAppContext(), "Store",
                            "Preview", storeSticker.packageId);
                }

                // Nothing opens while a store detail or list screen is already showing or the
                // parent StickerFragment blocks the store, so detail screens do not stack.
                if (FragmentChecker.isShowing(this.activity, StoreStickerDetailFragment.class)
                    || FragmentChecker.isShowing(this.activity, StoreStickerListFragment.class)
                    || (getParentFragment() instanceof StickerFragment && ((StickerFragment)getParentFragment()).isStoreBlocked)) {
                    return;
                }
                StoreDetailFragment detailFragment = new StoreStickerDetailFragment()
                    .bind(this.storeSticker, CloudStickerFragment.class.getSimpleName());
                // Replacing the content and adding the transaction to the back stack lets Back
                // return to the editor.
                getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out)
                    .replace(
                        R.id.full_screen_fragment_for_store,
                        detailFragment,
                        StoreStickerDetailFragment.class.getName()
                    ).addToBackStack(null)
                    .commitAllowingStateLoss();
                break;
            case R.id.store_id_buy:
                if (null != this.activity && null != storeSticker) {
                    StoreManager.getInstance().buyItem(this.activity, storeSticker.productId);
                }
                break;
            case R.id.store_id_unlock:
                if (null != storeSticker) {
                    FragmentFactory.showUnlockFragment((AppCompatActivity) getActivity(), storeSticker);
                }
                break;
            case R.id.store_id_download:
                EventTracker.logEvent(getContext(), "Store", "Download", "List");
                if (null != storeSticker) {
                    StoreManager.getInstance().download(storeSticker);
                }
                break;
            case R.id.btn_removeads:
                EventTracker.logEvent(CollageMakerApplication.getAppContext(), "Store", "EntryRemoveAds", "Edit");
                // This adds the fragment on top of whatever is in the container, unlike the
                // replace used for the detail screen.
                getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out)
                    .add(
                        R.id.full_screen_fragment_for_store,
                        new StoreRemoveAdDetailFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
                break;
        }
    }

    // Shows the download, progress, retry, unlock or buy state of the store button.
    final void refreshStoreButton() {
        if (downloadButton == null || storeSticker == null)
            return;

        // Clear any icon left from an earlier state; only the type 1 branch sets one.
        storeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        final String itemId = storeSticker.packageId;
        // When the purchase flag for the package is not set, the button follows the download
        // state.
        if (!AppPreferences.isIabFlagEnabled(CollageMakerApplication.getAppContext(), itemId)) {
            // A null progress means no download is tracked, so the button offers a free download.
            // A value of -1 shows retry, and any other value is shown as a percentage. For
            // example, 42 sets the bar to 42 and the text to "42%".
            final Integer progress = StoreManager.getInstance().getDownloadProgress(itemId);
            if (progress == null) {
                progressBar.setVisibility(View.GONE);
                storeText.setText(R.string.free_download);
                downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                downloadButton.setId(R.id.store_id_download);
                downloadButton.setOnClickListener(this);
                downloadButton.setEnabled(true);
                return;
            } else if (progress != -1) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                storeText.setText(progress + "%");
                downloadButton.setBackgroundDrawable(null);
                downloadButton.setOnClickListener(null);
                downloadButton.setEnabled(false);
                // Returning here skips the lines at the end, so the button stays disabled with no
                // listener while the download runs.
                return;
            } else {
                progressBar.setVisibility(View.GONE);
                storeText.setText(R.string.retry);
                // The retry state falls through to the end, where the listener is set and the
                // button is enabled again.
                downloadButton.setId(R.id.store_id_download);
                downloadButton.setBackgroundResource(R.drawable.btn_red_selector);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            // Locked items: type 1 shows the free-unlock label with the watch-ads icon;
            // type 2 shows the product title text and the buy id.
            if (storeSticker.type == 1) {
                storeText.setText(R.string.unlock_for_free);
                downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                downloadButton.setId(R.id.store_id_unlock);
                storeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_watchads, 0, 0, 0);
                storeText.setCompoundDrawablePadding(DimenUtils.dp2px(getContext(), 10.0F));
            } else if (storeSticker.type == 2) {
                BannerText bannerText = BannerUtils.getBannerText(storeSticker);
                storeText.setText(StoreManager.getInstance()
                        .getTitleText(storeSticker.productId,
                                bannerText != null ? bannerText.price : "", false));
                downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                downloadButton.setId(R.id.store_id_buy);
                storeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // Reached from the retry state and from the flagged states.
        downloadButton.setOnClickListener(this);
        downloadButton.setEnabled(true);
    }

    /**
     * Begin Implementation @StoreManager.DownloadListener
     */
    @Override
    public final void onDownloadStart(String itemId) {
        if (this.storeSticker.packageId.equalsIgnoreCase(itemId)) {
            refreshStoreButton();
        }
    }

    @Override
    public final void onProgress(String itemId, int progress) {
        if (this.storeSticker.packageId.equalsIgnoreCase(itemId)) {
            refreshStoreButton();
        }
    }

    @Override
    public final void onDownloadSuccess(String itemId) {
        if (this.storeSticker.packageId.equalsIgnoreCase(itemId)) {
            refreshStoreButton();
        }
    }

    @Override
    public final void onDownloadFail(String itemId) {
        if (this.storeSticker.packageId.equalsIgnoreCase(itemId)) {
            refreshStoreButton();
        }
    }
    /**
     * End Implementation @StoreManager.DownloadListener
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StoreManager.getInstance().removeDownloadListener(this);
        SharedPreferences iabPreferences =
                AppPreferences.getIabPreferences(this.getContext());
        iabPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected final String getStickerType() {
        // "CloudSticker" is used as the type while no store item is known.
        return storeSticker != null ? storeSticker.packageId : "CloudSticker";
    }

    @Override
    protected final BaseStickerModel getStickerModel(final int position) {
        // An index outside the list returns null instead of throwing.
        return position >= 0 && position < stickers.size()? stickers.get(position) : null;
    }

    @Override
    protected final String getTAG() {
        return "CloudStickerPanel";
    }
}
