/*
 * Base detail page for one store item. Subclasses supply the tab index, state restoring and the
 * "use" action. This class picks localized banner text, lists the item's images with a description
 * row, and drives one action button. The button's state comes from updateButtonState, which reruns
 * on every StoreManager download event for this item; onClick then dispatches on the button's id.
 * Download, unlock and buy first check storage permission; if it is missing, the choice is stored
 * in pendingAction and replayed when the grant arrives. Listeners registered in onViewCreated are
 * removed in onDestroyView.
 */
package com.jalralin.collagemaker.store;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.baseutils.geometry.AspectRatio;
import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.CloudStickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.BannerText;
import com.jalralin.collagemaker.store.bean.StoreDetail;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

/**
 * Implements StoreManager.DownloadListener to follow this item's downloads, and OnClickListener
 * for every control it wires.
 */
public abstract class StoreDetailFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, StoreManager.DownloadListener {
    protected RecyclerView recyclerView;
    protected TextView statusText;
    protected AppCompatImageView removeAdsButton;
    protected View downloadButton;
    protected ProgressBar progressBar;
    protected View spaceView;

    /**
     * The item shown. If it is still null after restoreState, onViewCreated wires no views and
     * onClick returns at once.
     */
    protected StoreItem storeBean;
    protected BannerText bannerText;
    private String className;
    /**
     * When true, the page removes itself once this item's download succeeds. bind sets it false,
     * and a saved state may restore it.
     */
    private boolean closeWhenDownloadOk;
    /**
     * When true, onDestroy clears Glide's memory cache. It starts true, and bind turns it off.
     */
    private boolean clearMemoryWhenDestroy = true;

    /**
     * Simple class name of the opener. onClick maps it to the "List", "Edit" or "Main" label used
     * for events.
     */
    protected String fromTag;
    /**
     * Whether storage permission was held when the current request began. It is checked in the
     * denied branch of onRequestPermissionsResult.
     */
    protected boolean wasStoragePermitted;
    /**
     * Cleared at the start of each permission request and set once the explanation fragment is
     * shown.
     */
    protected boolean storageAccessShown;
    /**
     * Action waiting on storage permission: 1 download, 2 unlock, 3 buy. It is replayed when the
     * grant arrives, and any other value replays nothing.
     */
    protected int pendingAction;
    /**
     * Read only in onViewCreated, to show and wire the store_more link. It defaults to false.
     */
    protected boolean showMore;

    public StoreDetailFragment() {
        className = getClass().getSimpleName();
    }

    /**
     * Attaches an item before the page is shown and turns off both cache clearing on destroy and
     * closing after download. Returns this so calls can be chained.
     */
    public final StoreDetailFragment bind(StoreItem bean, String tag) {
        storeBean = bean;
        clearMemoryWhenDestroy = false;
        closeWhenDownloadOk = false;
        fromTag = tag;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the saved flags replace the bind values. restoreState is called next
        // even when the bundle is null.
        if (savedInstanceState != null) {
            closeWhenDownloadOk = savedInstanceState.getBoolean("closeWhenDownloadOK");
            clearMemoryWhenDestroy = savedInstanceState.getBoolean("clearMemoryWhenDestory");
            fromTag = savedInstanceState.getString("from");
        }
        restoreState(savedInstanceState);


        if (storeBean != null) {
            // Text fallback order: device language, then "en", then the first entry in map order.
            // An "en" entry is taken even if its title is empty. bannerText stays null only when
            // the map is empty.
            bannerText = storeBean.detail.localizedTexts.get(DimenUtils.getLanguageCode(getContext()));
            if (bannerText == null || TextUtils.isEmpty(bannerText.title)) {
                bannerText = storeBean.detail.localizedTexts.get("en");
                if (bannerText == null && storeBean.detail.localizedTexts.size() > 0) {
                    bannerText = storeBean.detail.localizedTexts.entrySet().iterator().next().getValue();
                }
            }

            this.downloadButton = view.findViewById(R.id.store_download_btn);
            this.statusText = (TextView) view.findViewById(R.id.store_text);
            this.progressBar = (ProgressBar) view.findViewById(R.id.store_progress);
            this.removeAdsButton = (AppCompatImageView) view.findViewById(R.id.btn_removeads);
            removeAdsButton.setOnClickListener(this);
            this.spaceView = view.findViewById(R.id.space);

            // The remove-ads entry is hidden when ads are already removed or the item is free
            // (type 0).
            boolean noRemoveAd = AppPreferences.isRemoveAds(getContext()) || storeBean.type == 0;
            ViewUtils.setVisible(spaceView, !noRemoveAd);
            ViewUtils.setVisible(removeAdsButton, !noRemoveAd);
            // Needs downloadButton, statusText and progressBar, so it runs only after they are
            // looked up above.
            updateButtonState();
            view.findViewById(R.id.store_back).setOnClickListener(this);

            View moreView = view.findViewById(R.id.store_more);
            ViewUtils.setVisible(moreView, showMore);
            if (showMore) {
                moreView.setOnClickListener(this);
            }

            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtils.dp2px(getContext(), 11.0F),
                    DimenUtils.dp2px(getContext(), 90.0F)));
            recyclerView.setAdapter(new StoreAdapter(storeBean.detail));

            // Both registrations are made only when an item is present. onDestroyView undoes them.
            AppPreferences.getIabPreferences(CollageMakerApplication.getAppContext()).
                    registerOnSharedPreferenceChangeListener(this);
            StoreManager.getInstance().addDownloadListener(this);
        }
    }

    /**
     * Tab index sent to StoreActivity as "EXTRA_KEY_STORE_TAB" when the more link is tapped.
     */
    abstract int getStoreTab();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without an item. A recreated page then reads false for both flags and
        // null for fromTag.
        if (outState != null && storeBean != null) {
            outState.putBoolean("closeWhenDownloadOK", closeWhenDownloadOk);
            outState.putBoolean("clearMemoryWhenDestory", clearMemoryWhenDestroy);
            outState.putString("from", fromTag);
            // The item's JSON is kept under "mStoreBean" in the bundle that is later passed to
            // restoreState.
            outState.putString("mStoreBean", storeBean.json);
        }
    }

    /**
     * Called from onViewCreated with the saved bundle, which may be null, before storeBean is
     * checked. storeBean must be set by the end of this call for the page to build.
     */
    abstract void restoreState(Bundle savedInstanceState);

    /**
     * Sets the button from state. With the purchase flag set, type chooses download, unlock or
     * buy. Without it, download progress chooses use, download, a percentage or retry.
     */
    protected final void updateButtonState() {
        // The button's id records its state, and onClick switches on that id, so each branch that
        // changes the state also sets a new id.
        if (downloadButton != null && storeBean != null) {
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // With the purchase flag set, download progress is ignored and the bar is hidden. A
            // type other than 0 or 1 becomes a buy button only when bannerText exists; otherwise
            // the button keeps its previous id and text.
            if (AppPreferences.isIabFlagEnabled(CollageMakerApplication.getAppContext(), this.storeBean.id)) {
                this.progressBar.setVisibility(View.GONE);
                if (this.storeBean.type == 0) {
                    this.statusText.setText(R.string.free_download);
                    this.downloadButton.setId(R.id.store_id_download);
                    this.downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                } else if (this.storeBean.type == 1) {
                    this.statusText.setText(R.string.unlock_for_free);
                    this.downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    this.downloadButton.setId(R.id.store_id_unlock);
                    this.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_watchads, 0,
                            0, 0);
                    this.statusText.setCompoundDrawablePadding(DimenUtils.dp2px(getContext(), 10.0F));
                } else if (bannerText != null) {
                    this.downloadButton.setId(R.id.store_id_buy);
                    this.statusText.setText(StoreManager.getInstance().getTitleText(
                            this.storeBean.productId, bannerText.price, true));
                }
            } else {
                // Null is treated as no download running, -1 as a failed download, and any other
                // value as the percentage done.
                Integer progress = StoreManager.getInstance().getDownloadProgress(storeBean.id);
                if (progress == null) {
                    progressBar.setVisibility(View.GONE);
                    if (StoreManager.isDownloaded(storeBean)) {
                        statusText.setText(R.string.use);
                        downloadButton.setBackgroundResource(R.drawable.btn_black_selector);
                        downloadButton.setId(R.id.store_id_use);
                        downloadButton.setOnClickListener(this);
                        downloadButton.setEnabled(true);
                    } else {
                        statusText.setText(R.string.free_download);
                        downloadButton.setBackgroundResource(R.drawable.btn_blue_selector);
                        downloadButton.setId(R.id.store_id_download);
                        downloadButton.setOnClickListener(this);
                        downloadButton.setEnabled(true);
                    }
                    progressBar.setVisibility(View.GONE);
                    // Returns early because the listener and enabled state are already set in this
                    // branch.
                    return;
                } else if (progress != -1) {
                    // While downloading, the button is disabled and loses its background and
                    // listener. For example, progress 42 shows "42%" with the bar at 42.
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    statusText.setText(progress + "%");
                    downloadButton.setBackgroundDrawable(null);
                    downloadButton.setOnClickListener(null);
                    downloadButton.setEnabled(false);
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                    statusText.setText(R.string.retry);
                    downloadButton.setId(R.id.store_id_download);
                    downloadButton.setBackgroundResource(R.drawable.btn_red_selector);
                }
            }
            // Reached by the purchase-flag branches and the retry case, and all of them leave the
            // button clickable.
            downloadButton.setOnClickListener(this);
            downloadButton.setEnabled(true);
        }
    }

    /**
     * Runs when the button is in its use state, id store_id_use, which is set once the item is
     * downloaded.
     */
    abstract void useStoreItem();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppPreferences.getIabPreferences(CollageMakerApplication.getAppContext()).
                unregisterOnSharedPreferenceChangeListener(this);
        StoreManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped for pages opened through bind, which sets the flag false.
        if (clearMemoryWhenDestroy && getActivity() != null) {
            Glide.get(getActivity()).clearMemory();
        }
    }

    /**
     * Records whether permission was already held, then asks the system directly unless a denial
     * was stored earlier. After a stored denial it shows the explanation fragment instead and, if
     * the fragment is shown, waits for a grant through StorageGrantedCallback.
     */
    private void requestStoragePermission() {
        storageAccessShown = false;
        wasStoragePermitted = PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!AppPreferences.hasDeniedStorageAccess(getActivity())) {
            PermissionUtils.requestStoragePermission(this);
        } else {
            AllowStorageAccessFragment allowStorageAccessFragment = createStorageAccessFragment();
            if (allowStorageAccessFragment != null) {
                allowStorageAccessFragment.setListener(new StorageGrantedCallback(this));
            }
        }
    }

    // Shows the storage access explanation at most once per request.
    private AllowStorageAccessFragment createStorageAccessFragment() {
        // The first call in a request sets the flag and returns the shown fragment. Any later call
        // before requestStoragePermission clears the flag returns null.
        return storageAccessShown ? null : (storageAccessShown = true) ? FragmentFactory.showAllowStorageAccessFragment((AppCompatActivity) getActivity()) : null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean success = PermissionUtils.isGranted(grantResults);
        // On a grant, the local store is reloaded and the stored pendingAction is replayed for the
        // same item.
        if (success) {
            StoreManager.getInstance().loadLocalStore();
            if (pendingAction == 1) {
                StoreManager.getInstance().download(storeBean);
            } else if (pendingAction == 2) {
                FragmentFactory.showUnlockFragment((AppCompatActivity) getActivity(), storeBean);
            } else if (pendingAction == 3) {
                StoreManager.getInstance().buyItem(getActivity(), storeBean.productId);
            }
            EventTracker.trackEvent(getActivity(), "RequestPermissions", "Storage", "true");
            return;
        }
        EventTracker.trackEvent(getActivity(), "RequestPermissions", "Storage", "false");
        // The explanation is offered again only when a denial was stored before, the system now
        // reports the permission held, and it was also held when the request began. If the
        // explanation was already shown in this request, handleStorageDenied runs instead.
        if (AppPreferences.hasDeniedStorageAccess(getActivity())) {
            if (PermissionUtils.hasPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (wasStoragePermitted) {
                    AllowStorageAccessFragment allowStorageAccessFragment = createStorageAccessFragment();
                    if (allowStorageAccessFragment != null) {
                        allowStorageAccessFragment.setListener(new StorageDeniedCallback(this));
                    } else {
                        FragmentFactory.handleStorageDenied((AppCompatActivity) getActivity());
                    }
                }
            }
        }
        // Every denial is recorded, so the next request goes through the explanation fragment
        // instead of the system prompt.
        AppPreferences.setHasDeniedStorageAccess(getActivity());
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the page is detached, the activity is finishing, or no item is
        // bound.
        if (!isAdded() || getActivity() == null ||
                getActivity().isFinishing() || storeBean == null) {
            return;
        }
        // Event label: "List" from StoreStickerListFragment, "Edit" from CloudStickerFragment, and
        // "Main" for a null or any other tag.
        String from = "Main";
        if (fromTag != null) {
            if (fromTag.equals(StoreStickerListFragment.class.getSimpleName())) {
                from = "List";
            } else if (fromTag.equals(CloudStickerFragment.class.getSimpleName())) {
                from = "Edit";
            }
        }
        switch (view.getId()) {
            // Closes this page before opening StoreActivity on this page's tab.
            case R.id.store_more:
                EventTracker.trackEvent(CollageMakerApplication.getAppContext(), "Store", "More", "");
                FragmentFactory.removeFragment((AppCompatActivity) getActivity(), getClass());
                Intent intent = new Intent(getContext(), StoreActivity.class);
                intent.putExtra("EXTRA_KEY_STORE_TAB", getStoreTab());
                getActivity().startActivity(intent);
                break;
            case R.id.store_back:
                FragmentFactory.removeFragment((AppCompatActivity) getActivity(), getClass());
                break;
            // Each gated action stores its code in pendingAction before asking for permission, so
            // the grant handler can replay it: buy 3, download 1, unlock 2.
            case R.id.store_id_buy:
                if (!PermissionUtils.hasStoragePermission(getContext())) {
                    pendingAction = 3;
                    requestStoragePermission();
                } else {
                    StoreManager.getInstance().buyItem(getActivity(), storeBean.productId);
                }
                break;
            case R.id.store_id_download:
                EventTracker.trackEvent(getContext(), "Store", "Download", from);
                if (!PermissionUtils.hasStoragePermission(getContext())) {
                    pendingAction = 1;
                    requestStoragePermission();
                } else {
                    StoreManager.getInstance().download(storeBean);
                }
                break;
            case R.id.store_id_use:
                useStoreItem();
                break;
            case R.id.store_id_unlock:
                EventTracker.trackEvent(CollageMakerApplication.getAppContext(), "Store", "ClickUnlock", from);
                if (PermissionUtils.hasStoragePermission(getContext())) {
                    FragmentFactory.showUnlockFragment((AppCompatActivity) getActivity(), storeBean);
                } else {
                    pendingAction = 2;
                    requestStoragePermission();
                }
                break;
            case R.id.btn_removeads:
                EventTracker.trackEvent(CollageMakerApplication.getAppContext(), "Store", "EntryRemoveAds", "Detail");
                // commitAllowingStateLoss lets the remove-ads page open even after the activity
                // has saved its state.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in,
                                R.anim.fade_out)
                        .add(R.id.full_screen_fragment_for_store,
                                new StoreRemoveAdDetailFragment()).addToBackStack(null).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Each download callback filters on this item's id and redraws the button from StoreManager's
     * current state, not from the callback's arguments; onProgress, for example, ignores its
     * progress value.
     */
    @Override
    public final void onDownloadStart(String id) {
        if (storeBean != null && TextUtils.equals(storeBean.id, id)) {
            updateButtonState();
        }
    }

    @Override
    public final void onProgress(String id, int progress) {
        if (storeBean != null && TextUtils.equals(storeBean.id, id)) {
            updateButtonState();
        }
    }

    @Override
    public final void onDownloadSuccess(String id) {
        if (storeBean != null && TextUtils.equals(storeBean.id, id)) {
            updateButtonState();
            // Only pages with closeWhenDownloadOk set close themselves after a successful
            // download.
            if (closeWhenDownloadOk) {
                FragmentFactory.removeFragment((AppCompatActivity) getActivity(), getClass());
            }
        }
    }

    @Override
    public final void onDownloadFail(String id) {
        if (storeBean != null && TextUtils.equals(storeBean.id, id)) {
            updateButtonState();
        }
    }

    /**
     * Holds the image and its loading and reload views, all of which are passed to
     * StoreBannerImageTarget.
     */
    protected final class ImageViewHolder extends RecyclerView.ViewHolder {
        protected final ImageView image;
        final View loadingView;
        final View reloadView;

        ImageViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.store_image);
            this.loadingView = view.findViewById(R.id.image_loading);
            this.reloadView = view.findViewById(R.id.image_reload);
        }
    }

    /**
     * Holds the title, description and size texts of the description row.
     */
    final class DescViewHolder extends RecyclerView.ViewHolder {
        final TextView descText;
        final TextView titleText;
        final TextView sizeText;

        DescViewHolder(View view) {
            super(view);
            this.descText = (TextView) view.findViewById(R.id.store_desc);
            this.titleText = (TextView) view.findViewById(R.id.store_title);
            this.sizeText = (TextView) view.findViewById(R.id.store_size);
        }
    }

    /**
     * Lists the item's preview images around one description row. Sticker detail pages add a
     * banner row on top, so they have two non-preview rows instead of one.
     */
    private final class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int headerCount;

        private StoreDetail detail;
        private int screenWidth;
        private int padding;
        private boolean hasHeader;

        StoreAdapter(StoreDetail detail) {
            this.detail = detail;
            this.screenWidth = CollageMakerApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
            this.padding = DimenUtils.dp2px(StoreDetailFragment.this.getContext(), 45.0F);
            this.hasHeader = StoreDetailFragment.this instanceof StoreStickerDetailFragment;
            // Counts the rows that are not previews: the description row plus the optional banner
            // row.
            this.headerCount = hasHeader ? 2 : 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gets the description layout, type 0 item_store_image, and every later
            // position item_store_image2.
            return viewType == 1 ? new DescViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_store_desc, parent, false)) :
                    (viewType == 0 ? new ImageViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_store_image, parent, false)) :
                            new ImageViewHolder(LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_store_image2, parent, false)));
        }

        // Each position has its own view type: 0 is the top image, 1 the description.
        @Override
        public final int getItemViewType(int position) {
            return position;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Without bannerText the description row is left unfilled.
            if (viewHolder instanceof DescViewHolder) {
                if (storeBean != null && bannerText != null) {
                    DescViewHolder holder = (DescViewHolder) viewHolder;
                    holder.titleText.setText(DimenUtils.formatTitle(bannerText.title));
                    if (!TextUtils.isEmpty(bannerText.description)) {
                        holder.descText.setText(bannerText.description);
                    } else {
                        holder.descText.setText(R.string.desc_of_sticker);
                    }
                    holder.sizeText.setText(detail.size);
                }
                return;
            }
            String url;
            AspectRatio aspectRatio;
            if (hasHeader) {
                // With a header the banner comes first and previews start after the description.
                if (position == 0) {
                    url = detail.bannerUrl;
                    aspectRatio = detail.bannerSize;
                } else {
                    // Position 2 maps to preview 0. For example, position 4 shows preview 2.
                    Pair<String, AspectRatio> pair = detail.previews.get(position - 2);
                    url = pair.first;
                    aspectRatio = pair.second;
                }
            } else {
                // Position 0 shows preview 0, and from position 2 on, position n shows preview
                // n-1. For example, with 3 previews, positions 0, 2 and 3 show previews 0, 1 and
                // 2.
                Pair<String, AspectRatio> p = detail.previews.get(position > 1 ? position - 1 : position);
                url = p.first;
                aspectRatio = p.second;
            }

            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            // Every image is the screen width less 45dp, centered by equal side margins, with its
            // height set by the aspect ratio. For example, a 1080px screen at 3x density gives
            // 1080-135=945px wide, and a 4:3 ratio gives round(945*3/4)=709px tall.
            int size = screenWidth - padding;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.
                    getLayoutParams();
            lp.width = size;
            lp.height = Math.round((float) size * aspectRatio.getHeight() / aspectRatio.getWidth());
            lp.leftMargin = padding / 2;
            lp.rightMargin = padding / 2;

            // Only the position 0 url goes through resolveBuiltinUrl, and the resolved url is the
            // one handed to the target.
            if (position == 0) {
                url = StoreManager.resolveBuiltinUrl(url);
            }
            // SOURCE keeps the downloaded original in Glide's disk cache, and the white
            // placeholder shows until the image loads.
            Glide.with(StoreDetailFragment.this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(new ColorDrawable(Color.WHITE))
                    .dontAnimate()
                    .into(new StoreBannerImageTarget(holder.image, holder.loadingView,
                            holder.reloadView, url));
        }

        @Override
        public final int getItemCount() {
            // With no detail or no previews, only the non-preview rows are counted. For example, a
            // non-sticker page then reports 1 row.
            if (detail != null && detail.previews != null) {
                return detail.previews.size() + headerCount;
            }
            return headerCount;
        }
    }
}
