/*
 * Shared base for store list screens: a RecyclerView of StoreItem banners, led by a remove-ads
 * header row while headerCount is 1, where each row's button downloads, unlocks, buys or uses a
 * pack. Subclasses supply the items, the row layout, the margins, the purchase check and the
 * detail page, and the nested adapter builds rows from them. Clicks go through onClick; a
 * download, unlock or buy without storage permission stores the item and a mode, asks for
 * permission, and is finished in onRequestPermissionsResult. While the view exists the fragment
 * listens to billing preferences and StoreManager download events, redrawing the header on
 * remove-ads changes and single rows with a "progress" payload on download updates.
 */
package com.jalralin.collagemaker.store;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.baseutils.geometry.AspectRatio;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.bean.BannerText;
import com.jalralin.collagemaker.store.bean.StoreItem;
import com.jalralin.collagemaker.utils.BannerUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStoreFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, StoreManager.DownloadListener {

    /**
     * Rows shown below the header. setItems fills it, and an adapter position minus headerCount
     * indexes into it.
     */
    protected List<StoreItem> items = new ArrayList<>();
    /**
     * Read from the STORE_SHOW_TOPBAR argument in onViewCreated, defaulting to true. The adapter
     * constructor also reads it to add 56dp to the first row's top margin, so the adapter must be
     * built after it is set.
     */
    protected boolean showTopBar = true;

    protected RecyclerView recyclerView;
    protected StoreAdapter adapter;
    protected TextView backTextView;

    /**
     * Item remembered while storage permission is requested, so onRequestPermissionsResult can run
     * the chosen action on it after a grant.
     */
    protected StoreItem pendingItem;

    /**
     * Cleared at the start of each request and set once the allow-storage page is shown. A second
     * attempt in the same request round therefore gets null instead of another page.
     */
    protected boolean permissionRequesting;
    /**
     * Snapshot of WRITE_EXTERNAL_STORAGE taken when a request starts, compared with the state
     * after the result in onRequestPermissionsResult.
     */
    protected boolean hasStoragePermission;
    /**
     * Action waiting for storage permission: 1 downloads, 2 opens the item page, 3 starts a
     * purchase. Left at 0, a grant runs no action.
     */
    protected int mode;

    /**
     * Source of rows for reloadItems; the result is filtered through setItems.
     */
    protected abstract List<StoreItem> getItems();

    protected abstract int getItemLayoutId();

    /**
     * Header count used when the adapter is built; refreshHeaderCount later derives it from the
     * remove-ads preference instead.
     */
    protected abstract int getHeaderCount();

    /**
     * Top margin of the first row, before the top bar height is added.
     */
    protected abstract int getTopMargin();

    protected abstract int getItemTopMargin();

    /**
     * Called with the item id. The adapter uses the answer to choose between the type-based Free
     * or buy buttons and the download-state buttons.
     */
    protected abstract boolean isPurchased(String skuOrKey);

    /**
     * Runs after the adapter has hidden the count view, so the subclass decides whether the count
     * is shown.
     */
    protected abstract void bindCountText(TextView textView, int count);

    protected abstract void onItemSelected(final StoreItem item);

    /**
     * Fresh page for a tapped row; onClick binds it to the item before adding it.
     */
    protected abstract StoreDetailFragment createDetailFragment();

    /**
     * Replaces the contents in place, so the adapter keeps reading the same list object. Items of
     * type -1 are skipped; for example, types [0, -1, 2] leave two rows.
     */
    protected final void setItems(List<StoreItem> items) {
        this.items.clear();
        for (StoreItem item : items) {
            if (item.type != -1) {
                this.items.add(item);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wires the list, the scroll button and the listeners that onDestroyView removes again.
        if (items != null) {
            if (getArguments() != null) {
                showTopBar = getArguments().getBoolean("STORE_SHOW_TOPBAR", true);
            }
            View topBarLayout = view.findViewById(R.id.toolbar_layout);
            topBarLayout.setAlpha(0.9f);
            ViewUtils.setVisible(topBarLayout, showTopBar);

            backTextView = (TextView) topBarLayout.findViewById(R.id.btn_text_back);
            topBarLayout.findViewById(R.id.btn_back).setOnClickListener(this);

            recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
            LinearLayoutManager lm = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(lm);
            // Built only after showTopBar is read, because its constructor folds the top bar
            // height into the first row's margin.
            adapter = new StoreAdapter();
            recyclerView.setAdapter(adapter);
            View toTop = view.findViewById(R.id.btn_to_top);
            toTop.setOnClickListener(this);
            recyclerView.addOnScrollListener(new ToTopScrollListener(this, toTop));

            // Billing preference changes drive the remove-ads header, and download events drive
            // per-row progress; both are unregistered in onDestroyView.
            AppPreferences.getIabPreferences(CollageMakerApplication.getInstance())
                    .registerOnSharedPreferenceChangeListener(this);
            StoreManager.getInstance().addDownloadListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no item list the fragment has nothing to show, so it removes itself.
        // commitAllowingStateLoss lets the removal run even after state was saved.
        if (items == null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so preference and download callbacks that still arrive see a null adapter
        // and skip their updates.
        adapter = null;
        super.onDestroyView();
        AppPreferences.getIabPreferences(CollageMakerApplication.getInstance())
                .unregisterOnSharedPreferenceChangeListener(this);
        StoreManager.getInstance().removeDownloadListener(this);
        // Releases the shared BillingManager instance obtained with the application context.
        BillingManager.getInstance(CollageMakerApplication.getInstance()).release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Frees Glide's memory cache once the store screen goes away; skipped when the
            // fragment no longer has an activity.
            Glide.get(getActivity()).clearMemory();
        }
    }

    /**
     * Buy buttons carry a StoreItem or the remove-ads sku as their tag, and one of the ids
     * store_id_buy, store_id_download, store_id_unlock or store_id_use; rows carry their StoreItem
     * or the remove-ads sku. A download, unlock or purchase of a pack first asks for storage.
     */
    @Override
    public void onClick(View view) {
        // Drops clicks that arrive after the fragment is detached or while its activity is
        // finishing, since every action below needs a live activity.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Object tag = view.getTag();
        // Null for the remove-ads header, whose views carry the sku string instead of an item.
        StoreItem item = tag instanceof StoreItem ? (StoreItem) tag : null;
        switch (view.getId()) {
            case R.id.btn_back:
                FragmentFactory.removeFragment(getActivity(), getClass());
                break;
            case R.id.btn_to_top:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.store_id_download:
            case R.id.store_id_unlock:
            case R.id.store_id_buy:
                if (item == null) {
                    // The remove-ads header sells the app-wide sku.
                    StoreManager.buyItem(getActivity(), (String) tag);
                } else if (!PermissionUtils.hasStoragePermission(getContext())) {
                    // Kept for onRequestPermissionsResult, which resumes the action only when
                    // permission is granted.
                    pendingItem = item;
                    // Encodes the tapped button as download 1, unlock 2, buy 3; for example, a tap
                    // on store_id_unlock without permission stores 2.
                    mode = view.getId() == R.id.store_id_download ? 1 : view.getId() == R.id.store_id_unlock ? 2 : 3;
                    requestStoragePermission();
                } else if (view.getId() == R.id.store_id_download) {
                    StoreManager.getInstance().download(item);
                } else if (view.getId() == R.id.store_id_unlock) {
                    FragmentFactory.showUnlockFragment(getActivity(), item);
                } else {
                    StoreManager.buyItem(getActivity(), item.productId);
                }
                break;
            case R.id.store_id_use:
                onItemSelected(item);
                break;
            default:
                // A row opens its pack's page, the header the remove-ads page.
                if (item == null && !(tag instanceof String)) {
                    break;
                }
                // Detail pages receive the item plus this fragment's simple class name through
                // bind.
                Fragment page = item != null ? createDetailFragment().bind(item, getClass().getSimpleName())
                        : new StoreRemoveAdDetailFragment();
                // The class name serves as both the fragment tag and the back stack name, so Back
                // pops exactly this page.
                String pageTag = page.getClass().getName();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                        .add(R.id.full_screen_fragment_for_store, page, pageTag)
                        .addToBackStack(pageTag)
                        .commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.debug("BaseStoreFragment", "onSharedPreferenceChanged key = " + key);
        if (this.items != null && adapter != null && key != null) {
            // Only the remove-ads key matters here: it turns the header row on or off through
            // refreshHeaderCount.
            if (key.equals("com.smartapp.photoeditor.collagemaker.removeads")) {
                adapter.refreshHeaderCount();
            }
        }
    }

    /**
     * Lets other code recompute the header after the remove-ads state changes; does nothing before
     * the view is built or after it is destroyed.
     */
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.refreshHeaderCount();
        }
    }

    /**
     * All four download callbacks redraw the same row. The adapter reads the current state from
     * StoreManager, so the callback arguments only locate the row.
     */
    @Override
    public final void onDownloadStart(String itemKey) {
        updateItemProgress(itemKey);
    }

    @Override
    public final void onProgress(String itemKey, int progress) {
        updateItemProgress(itemKey);
    }

    @Override
    public final void onDownloadSuccess(String itemKey) {
        updateItemProgress(itemKey);
    }

    @Override
    public final void onDownloadFail(String itemKey) {
        updateItemProgress(itemKey);
    }

    /**
     * Maps an item id to adapter positions by adding headerCount to its list index; with the
     * header shown, the item at index 2 is position 3. Every matching item is notified, and the
     * "progress" payload lets the adapter redraw only the button.
     */
    private void updateItemProgress(String key) {
        if (adapter != null && items != null) {
            int n = items.size();
            for (int i = 0; i < n; i++) {
                StoreItem item = items.get(i);
                if (TextUtils.equals(key, item.id)) {
                    int position = adapter.headerCount + i;
                    adapter.notifyItemChanged(position, "progress");
                }
            }
        }
    }

    /**
     * Pulls a fresh list from the subclass and redraws all rows.
     */
    public final void reloadItems() {
        setItems(getItems());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestStoragePermission() {
        // Reset so each new request may show the allow-storage page once.
        permissionRequesting = false;
        hasStoragePermission = PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After an earlier refusal, the explanatory page is shown first, and its listener asks the
        // system again only once the user agrees there. Otherwise the system dialog is requested
        // directly.
        if (AppPreferences.hasDeniedStorageAccess(getActivity())) {
            AllowStorageAccessFragment fragment = getStorageAccessFragment();
            if (fragment != null) {
                fragment.setListener(new PermissionGrantedCallback(this));
            }
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * Shows the allow-storage page at most once per request round and returns null if it was
     * already shown.
     */
    private AllowStorageAccessFragment getStorageAccessFragment() {
        if (permissionRequesting) {
            return null;
        } else {
            permissionRequesting = true;
            return FragmentFactory.showAllowStorageAccessFragment((AppCompatActivity) getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 is the storage request. On a grant, the local store is reloaded first
            // and then the pending action runs according to mode.
            case 2:
                if (PermissionUtils.isGranted(grantResults)) {
                    StoreManager.getInstance().loadLocalStore();
                    if (mode == 1) {
                        StoreManager.getInstance().download(pendingItem);
                    } else if (mode == 2) {
                        FragmentFactory.showStoreItem((AppCompatActivity) getActivity(), pendingItem);
                    } else if (mode == 3) {
                        StoreManager.getInstance().buyItem(getActivity(), pendingItem.productId);
                    }
                    EventTracker.trackEvent(getActivity(), "RequestPermissions", "Storage", "true");
                } else {
                    EventTracker.trackEvent(getActivity(), "RequestPermissions", "Storage", "false");
                    if (AppPreferences.hasDeniedStorageAccess(getActivity())
                            && (PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && hasStoragePermission)) {
                        // When the page was already shown this round, getStorageAccessFragment
                        // returns null and the refusal is passed straight to handleStorageDenied.
                        AllowStorageAccessFragment fragment = getStorageAccessFragment();
                        if (fragment != null) {
                            fragment.setListener(new AccessDeniedCallback(this));
                        } else {
                            FragmentFactory.handleStorageDenied((AppCompatActivity) getActivity());
                        }
                    }
                    // Recorded on every refusal, so the next requestStoragePermission call goes
                    // through the explanatory page first.
                    AppPreferences.setHasDeniedStorageAccess(getActivity());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Caches the views of one row; every row, the header included, uses the subclass's item
     * layout.
     */
    private static final class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView countView;
        private final TextView buyButton;
        private final ImageView bannerView;
        private final View loadingView;
        private final View reloadView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.store_title);
            countView = (TextView) itemView.findViewById(R.id.store_count);
            buyButton = (TextView) itemView.findViewById(R.id.btn_buy);
            bannerView = (ImageView) itemView.findViewById(R.id.store_banner);
            loadingView = itemView.findViewById(R.id.image_loading);
            reloadView = itemView.findViewById(R.id.image_reload);
        }
    }

    /**
     * Row 0 is the remove-ads header while headerCount is 1, and item rows follow it, so an item's
     * index is its position minus headerCount.
     */
    protected final class StoreAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Either the subclass value from construction or 0 or 1 after a refresh;
         * updateItemProgress reads it to turn list indexes into positions.
         */
        int headerCount;
        private int horizontalMargin;
        private int itemTopMargin;
        private int firstItemTopMargin;
        /**
         * Full screen width minus both side margins; for example, 1080 px with 30 px margins gives
         * 1020 px.
         */
        private int bannerWidth;
        private int buttonPadding;

        StoreAdapter() {
            headerCount = getHeaderCount();
            int screenWidth = CollageMakerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            horizontalMargin = CollageMakerApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.store_item_margin);
            itemTopMargin = getItemTopMargin();
            int firstItemTopMargin = getTopMargin();
            if (showTopBar) {
                // Adds the top bar height so the first row starts below the bar.
                firstItemTopMargin += DimenUtils.dpToPx(CollageMakerApplication.getInstance(), 56.0f);
            }
            this.firstItemTopMargin = firstItemTopMargin;
            bannerWidth = screenWidth - (horizontalMargin << 1);
            buttonPadding = DimenUtils.dpToPx(CollageMakerApplication.getInstance(), 5.0f);
        }

        public final void refreshHeaderCount() {
            // The header is shown only while ads are not removed. notifyDataSetChanged is needed
            // because every item position shifts by one.
            headerCount = AppPreferences.isRemoveAds(CollageMakerApplication.getInstance()) ? 0 : 1;
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(getItemLayoutId(), parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Header rows are counted even when the item list is null.
            return items == null ? headerCount : headerCount + items.size();
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // With no items nothing is bound, not even the header row.
            if (items.isEmpty()) {
                return;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            lp.leftMargin = horizontalMargin;
            lp.rightMargin = horizontalMargin;
            // Only position 0 gets the larger first margin, whether it holds the header or the
            // first item.
            lp.topMargin = position == 0 ? firstItemTopMargin : itemTopMargin;
            // Recycled holders keep settings from their last row, so padding, text color and count
            // visibility are reset before every bind.
            holder.buyButton.setCompoundDrawablePadding(0);
            holder.buyButton.setTextColor(-14671840);
            ViewUtils.setVisible(holder.countView, false);
            // Header path with a fixed banner. Its height scales bannerWidth by a 668 by 216
            // ratio; for example, 1020 px wide gives round(1020 × 216 / 668) = 330 px.
            if (headerCount == 1 && position == 0) {
                AspectRatio aspectRatio = new AspectRatio(668, 216);
                String text = getString(R.string.remove_ads);
                holder.titleView.setText(text);
                int width = bannerWidth;
                int height = Math.round((float) bannerWidth * aspectRatio.getHeight() /
                        aspectRatio.getWidth());
                holder.bannerView.getLayoutParams().width = width;
                holder.bannerView.getLayoutParams().height = height;

                holder.itemView.setOnClickListener(null);
                // Before removal, the button shows the remove-ads price from getTitleText, with a
                // fallback text. It acts as store_id_buy with the sku as its tag.
                if (!AppPreferences.isRemoveAds(CollageMakerApplication.getInstance())) {
                    holder.buyButton.setText(StoreManager.getInstance()
                            .getTitleText("com.smartapp.photoeditor.collagemaker.removeads", "$2.99", false));
                    holder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.buyButton.setBackgroundResource(R.drawable.btn_removeads_selector);
                    holder.buyButton.setId(R.id.store_id_buy);
                    holder.buyButton.setTag("com.smartapp.photoeditor.collagemaker.removeads");
                    holder.buyButton.setOnClickListener(BaseStoreFragment.this);
                } else {
                    // After removal, the button shows only the installed icon, with its tags
                    // cleared and no click action.
                    holder.buyButton.setText(null);
                    holder.buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_installed, 0, 0, 0);
                    holder.buyButton.setTag(R.id.tag_download_flag, false);
                    holder.buyButton.setTag(null);
                    holder.buyButton.setOnClickListener(null);
                }
                // The row itself opens the remove-ads page through onClick's default branch, which
                // accepts a String tag.
                holder.itemView.setTag("com.smartapp.photoeditor.collagemaker.removeads");
                holder.itemView.setOnClickListener(BaseStoreFragment.this);

                Glide.with(BaseStoreFragment.this)
                        .load(Integer.valueOf(R.drawable.store_removeads_banner))
                        .dontAnimate()
                        .override(width, height)
                        .into(holder.bannerView);
                holder.loadingView.setVisibility(View.GONE);
                holder.reloadView.setVisibility(View.GONE);
                // Returns early so none of the item binding below touches the header.
                return;
            }
            // Skips the header; for example, position 1 with a header binds items[0].
            final int index = headerCount == 1 ? position - 1 : position;
            final StoreItem item = items.get(index);
            String bannerTextColor = item.detail.textColor;
            // An empty banner text color falls back to white; otherwise Color.parseColor reads it,
            // and an unparseable value makes it throw.
            holder.titleView.setTextColor(TextUtils.isEmpty(bannerTextColor) ? Color.WHITE : Color.parseColor(bannerTextColor));
            BannerText bannerText = BannerUtils.getBannerText(item);
            bindCountText(holder.countView, item.count);
            holder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // When isPurchased is true, item.type picks the button: 0 downloads, 1 unlocks with
            // the icon_playad1 drawable, and any other type buys at bannerText.price through
            // getTitleText. Without banner text, only the click listener is set.
            if (isPurchased(item.id)) {
                if (bannerText != null) {
                    if (item.type == 0) {
                        holder.buyButton.setText(R.string.free);
                        holder.buyButton.setBackgroundResource(R.drawable.btn_free_selector);
                        holder.buyButton.setId(R.id.store_id_download);
                    } else if (item.type == 1) {
                        holder.buyButton.setText(R.string.free);
                        holder.buyButton.setId(R.id.store_id_unlock);
                        holder.buyButton.setBackgroundResource(R.drawable.btn_free_selector);
                        holder.buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_playad1, 0, 0, 0);
                        holder.buyButton.setCompoundDrawablePadding(buttonPadding);
                    } else {
                        holder.buyButton.setText(StoreManager.getInstance()
                                .getTitleText(item.productId, bannerText.price, false));
                        holder.buyButton.setId(R.id.store_id_buy);
                        holder.buyButton.setBackgroundResource(R.drawable.btn_free_selector);
                    }
                    holder.titleView.setText(DimenUtils.getStringRes(bannerText.title,
                            BaseStoreFragment.this.getContext()));
                }
                holder.buyButton.setOnClickListener(BaseStoreFragment.this);
            } else {
                if (bannerText != null) {
                    holder.titleView.setText(DimenUtils.getStringRes(bannerText.title,
                            BaseStoreFragment.this.getContext()));
                }
                // Otherwise the download state decides. A null value is treated as no download
                // under way, -1 shows Retry, and any other value is shown as a percentage with
                // clicks disabled.
                Integer percent = StoreManager.getInstance().getDownloadProgress(item.id);
                if (percent != null) {
                    if (percent != -1) {
                        holder.buyButton.setText(percent + "%");
                        holder.buyButton.setBackgroundResource(R.drawable.btn_black_selector);
                        holder.buyButton.setOnClickListener(null);
                    } else {
                        holder.buyButton.setText(R.string.retry);
                        holder.buyButton.setBackgroundResource(R.drawable.btn_red_selector);
                        holder.buyButton.setId(R.id.store_id_download);
                        holder.buyButton.setOnClickListener(BaseStoreFragment.this);
                    }
                } else {
                    // With no download state, a downloaded pack offers Use and any other pack
                    // offers Free to start the download.
                    if (StoreManager.isDownloaded(item)) {
                        holder.buyButton.setText(R.string.use);
                        holder.buyButton.setTextColor(BaseStoreFragment.this.getResources().getColor(R.color.white_color));
                        holder.buyButton.setBackgroundResource(R.drawable.btn_black_selector);
                        holder.buyButton.setId(R.id.store_id_use);
                    } else {
                        holder.buyButton.setText(R.string.free);
                        holder.buyButton.setBackgroundResource(R.drawable.btn_free_selector);
                        holder.buyButton.setId(R.id.store_id_download);
                    }
                    holder.buyButton.setOnClickListener(BaseStoreFragment.this);
                }
            }

            // Every item button carries its item, which onClick reads for the chosen action.
            holder.buyButton.setTag(item);
            String banner = item.detail.bannerUrl;
            AspectRatio aspectRatio = item.detail.bannerSize;
            // The banner height follows the item's own bannerSize ratio at full banner width.
            int width = bannerWidth;
            int height = Math.round((float) bannerWidth * aspectRatio.getHeight() /
                    aspectRatio.getWidth());

            holder.bannerView.getLayoutParams().width = width;
            holder.bannerView.getLayoutParams().height = height;

            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(BaseStoreFragment.this);

            // the last item gets the same bottom margin as its top margin
            if (index == items.size() - 1) {
                lp.bottomMargin = lp.topMargin;
            } else {
                lp.bottomMargin = 0;
            }

            // Loads at the exact banner size, caching the source on disk and showing white until
            // the image arrives. The target is also given the loading and reload views and the
            // resolved URL.
            String builtinUrl = StoreManager.resolveBuiltinUrl(banner);
            Glide.with(BaseStoreFragment.this)
                    .load(builtinUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(new ColorDrawable(Color.WHITE))
                    .dontAnimate()
                    .override(width, height)
                    .into(new StoreBannerImageTarget(holder.bannerView,
                            holder.loadingView, holder.reloadView, builtinUrl));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
            if (position > headerCount - 1 && payloads != null && !items.isEmpty()) {
                StoreItem item = items.get(position - headerCount);
                // Reset before the branches because only some of them set white text.
                holder.buyButton.setTextColor(-14671840);
                if (payloads.indexOf("progress") >= 0) {
                    if (!isPurchased(item.id)) {
                        holder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        Integer percent = StoreManager.getInstance().getDownloadProgress(item.id);
                        if (percent != null) {
                            // Same states as the full bind: -1 shows Retry, other values a
                            // percentage, and null then leads to Use or Free.
                            if (percent == -1) {
                                holder.buyButton.setText(R.string.retry);
                                holder.buyButton.setBackgroundResource(R.drawable.btn_red_selector);
                                holder.buyButton.setId(R.id.store_id_download);
                                holder.buyButton.setTag(item);
                                holder.buyButton.setOnClickListener(BaseStoreFragment.this);
                            } else {
                                holder.buyButton.setText(percent + "%");
                                holder.buyButton.setTextColor(BaseStoreFragment.this.getResources().getColor(R.color.white_color));
                                holder.buyButton.setBackgroundResource(R.drawable.btn_black_selector);
                                holder.buyButton.setTag(item);
                                holder.buyButton.setOnClickListener(null);
                            }
                        } else {
                            if (StoreManager.isDownloaded(item)) {
                                holder.buyButton.setText(R.string.use);
                                holder.buyButton.setTextColor(BaseStoreFragment.this.getResources().getColor(R.color.white_color));
                                holder.buyButton.setBackgroundResource(R.drawable.btn_black_selector);
                                holder.buyButton.setTag(item);
                                holder.buyButton.setId(R.id.store_id_use);
                                holder.buyButton.setOnClickListener(BaseStoreFragment.this);
                            } else {
                                holder.buyButton.setText(R.string.free);
                                holder.buyButton.setBackgroundResource(R.drawable.btn_free_selector);
                                holder.buyButton.setTag(item);
                                holder.buyButton.setId(R.id.store_id_download);
                                holder.buyButton.setOnClickListener(BaseStoreFragment.this);
                            }
                        }
                        return;
                    }
                }
            }
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
