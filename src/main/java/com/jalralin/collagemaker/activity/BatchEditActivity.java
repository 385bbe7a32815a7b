/*
 * Runs the screen where a batch of photos is edited together. onCreate takes file paths from saved
 * state or else from the launching intent, resets the GL item manager and loads the photos using a
 * value derived from the seek bar. It then wires the swipeable card list, the background picker
 * and a store download listener. User seek bar moves are saved to preferences and passed to the
 * presenter as a scale. The presenter is also called on every resume and pause, and calls back
 * through the BatchEditView methods. The background picker's highlight is re-derived from the
 * stored background id on events, in refreshUi and at start.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.log.BundleBuilder;
import com.jalralin.baseutils.log.ClickFilter;
import com.jalralin.baseutils.log.FontUtils;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.widget.RecyclerSnapHelper;
import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.adapter.BgAdapter;
import com.jalralin.collagemaker.activity.adapter.HorizontalSpaceItemDecoration;
import com.jalralin.collagemaker.activity.adapter.SpeedAdapter;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentChecker;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.FilePathStore;
import com.jalralin.collagemaker.event.ActionEvent;
import com.jalralin.collagemaker.ga.AnalyticsSession;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.model.background.BackgroundItem;
import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.BatchEditPresenter;
import com.jalralin.collagemaker.mvp.iview.BatchEditView;
import com.jalralin.collagemaker.photoproc.glitems.BlurConfig;
import com.jalralin.collagemaker.photoproc.glitems.GLBatchManager;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.StoreBgListFragment;
import com.jalralin.collagemaker.store.bean.BannerInfo;
import com.jalralin.collagemaker.store.bean.BannerText;
import com.jalralin.collagemaker.utils.ActionLogUtils;
import com.jalralin.collagemaker.utils.BannerUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchEditActivity extends BaseMvpActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, BatchEditView, StoreManager.DownloadListener {
    /**
     * Set to true the first time the user moves the seek bar, and stays true afterwards.
     */
    private boolean progressChanged = false;
    @BindView(R.id.btn_back)
    LinearLayout mBtnBack;
    @BindView(R.id.btn_filter)
    AppCompatImageView mBtnFilter;
    @BindView(R.id.btn_save)
    FrameLayout mBtnSave;
    @BindView(R.id.edit_page)
    TextView mEditPage;
    @BindView(R.id.batch_cards_seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.speed_recyclerView)
    SpeedRecyclerView mSpeedRecyclerView;
    @BindView(R.id.fit_layout_view)
    BatchLayoutView mFitLayoutView;
    @BindView(R.id.bg_recycleView)
    RecyclerView mBgRecyclerView;
    @BindView(R.id.tv_filter)
    TextView mTvFilter;
    @BindView(R.id.batch_tools_menu)
    BatchToolsMenuLayout mBatchToolsMenuLayout;

    SpeedAdapter speedAdapter;
    private BgAdapter bgAdapter;
    private RecyclerSnapHelper snapHelper;
    /**
     * Product id of the buy banner now shown; onProgress and onDownloadSuccess compare incoming
     * ids against it.
     */
    String bannerProductId;
    /**
     * Stays null until showBuyBanner runs; onProgress writes download percentages into it.
     */
    TextView buyButton;
    private List<BackgroundItem> bgItems;
    /**
     * Used as the x origin for CENTRE_X in openBackgroundFragment; starts as {0, 0}.
     */
    int[] location = new int[2];

    @Override
    protected final BasePresenter createPresenter() {
        return new BatchEditPresenter();
    }

    @Override
    protected final String getTagName() {
        return "BatchEditActivity";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_multi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("BatchEditActivity", "BatchEditActivity=" + this);
        // Returns before any view or loader setup when the base class flagged the activity as
        // destroyed during super.onCreate.
        if (destroyed) {
            return;
        }
        TextView save = findViewById(R.id.tv_save);
        DimenUtils.fitTextSize(save, this);
        mEditPage.setText(R.string.multi_fit);
        // On a screen exactly 480 px wide, the title's max width is capped at 160 px.
        if (DimenUtils.getScreenWidth(this) == 480) {
            mEditPage.setMaxWidth(160);
        }
        mEditPage.setTypeface(FontUtils.getTypeface(this, "Roboto-Medium.ttf"));
        DimenUtils.fitTextSize(mTvFilter, this);
        // Only a return from the result page restores the stored scale progress; any other start
        // resets it to 0, and loadPhotos below reads whichever value was set here.
        if (getIntent() != null && getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false)) {
            mSeekBar.setProgress(AppPreferences.getGlScaleProgress(this));
        } else {
            mSeekBar.setProgress(0);
        }
        mSeekBar.setOnSeekBarChangeListener(this);
        Logger.info("BatchEditActivity", "getFilePaths, savedInstanceState=" + savedInstanceState);
        ArrayList<String> filePaths = FilePathStore.restoreFilePaths(savedInstanceState);
        Logger.info("BatchEditActivity", "restoreFilePaths:" + filePaths);

        // Saved state wins; the intent extra is read only when the restored list is null or empty.
        if(filePaths == null || filePaths.size() <= 0) {
            Logger.info("BatchEditActivity", "from savedInstanceState get file paths failed");
            filePaths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        }

        // Only a null list is reported as an error; an empty list still exits below but without
        // the report.
        if(filePaths == null) {
            EventTracker.trackError(this, "MultiFit", "FilePaths", "null");
        }
        Logger.info("BatchEditActivity", "filePaths=" + filePaths + ", size=" + (filePaths != null ? filePaths.size() : -1));
        if (filePaths == null || filePaths.size() == 0) {
            showNoImagesAndExit();
            return;
        }
        // Clears any custom background uri stored from an earlier session before the photos load.
        AppPreferences.setGlBgCustomUri(this, (Uri) null);
        Rect textureViewRect = BlurConfig.getPhotoRect(this);
        // The shared item manager is reset before loadPhotos so photos from an earlier batch are
        // not kept.
        GLItemManager.getInstance().reset();
        // Maps progress 0..100 onto 0..40, e.g. progress 25 gives 25 / 100 * 40 = 10.0.
        GLBatchManager.loadPhotos(textureViewRect,
                filePaths, mSeekBar.getProgress() / 100.0F * 40.0F);
        ViewUtils.setClickListener(mBtnSave, this);
        ViewUtils.setClickListener(mBtnBack, this);
        ViewUtils.setClickListener(mBtnFilter, this);

        speedAdapter = new SpeedAdapter(this);
        mSpeedRecyclerView.setItemViewCacheSize(4);
        mSpeedRecyclerView.setAdapter(speedAdapter);
        mSpeedRecyclerView.addOnScrollListener(new BatchScrollStateListener(this));

        // The snap helper is set up and enabled before it is attached, so the card list snaps from
        // the first scroll.
        snapHelper = new RecyclerSnapHelper();
        snapHelper.setup();
        snapHelper.enable();
        snapHelper.attachTo(mSpeedRecyclerView);

        BgManager.load();
        bgItems = BgManager.getBackgrounds();
        mBgRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mBgRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(DimenUtils.dp(this, 10.0F)));
        bgAdapter = new BgAdapter(this, bgItems);
        // getCurrentBgIndex returns -1 when the stored id matches no background.
        bgAdapter.setSelectedIndex(getCurrentBgIndex());
        mBgRecyclerView.setAdapter(bgAdapter);

        new BatchItemClickListener(this, mBgRecyclerView);

        // The listener is removed again in onDestroy.
        StoreManager.getInstance().addDownloadListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GaTracker.startScreen("BatchEditActivity");
        AnalyticsSession.start();
    }

    @Override
    protected void onResume() {
        // Photos are refreshed on every resume, including the first one right after onCreate.
        super.onResume();
        ((BatchEditPresenter) presenter).refreshPhotos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((BatchEditPresenter) presenter).cacheBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager outlives this screen, so the listener added in onCreate is taken off here.
        StoreManager.getInstance().removeDownloadListener(this);
    }

    /**
     * Returns the position of the first background whose id equals the stored id, or -1 when none
     * does. TextUtils.equals treats two nulls as equal, so a null stored id matches the first item
     * with a null id.
     */
    private int getCurrentBgIndex(){
        String bgId = AppPreferences.getGlBackgroundId(this);
        for (int i = 0; i < bgItems.size(); i++) {
            if (TextUtils.equals(bgId, bgItems.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Acts only when the banner is visible; its click listeners are cleared before it is hidden.
     */
    final void hideBuyBanner() {
        View banner = findViewById(R.id.buy_banner_layout);
        if (ViewUtils.isVisible(banner)) {
            banner.findViewById(R.id.preview).setOnClickListener(null);
            banner.findViewById(R.id.buy).setOnClickListener(null);
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * A null item leaves the banner as it is. bannerProductId is set first so progress callbacks
     * for this product reach buyButton.
     */
    void showBuyBanner(BannerInfo item) {
        if (item == null) {
            return;
        }
        bannerProductId = item.productId;
        View banner = findViewById(R.id.buy_banner_layout);
        banner.setVisibility(View.VISIBLE);
        banner.setBackgroundColor(-12354305);
        AppCompatImageView icon = (AppCompatImageView) banner.findViewById(R.id.icon);
        TextView title = (TextView) banner.findViewById(R.id.title);
        TextView desc = (TextView) banner.findViewById(R.id.desc);
        buyButton = (TextView) banner.findViewById(R.id.buy);
        icon.setImageResource(R.drawable.ic_charge_background);
        BannerText text = BannerUtils.getBannerText(item);
        // When the item has no banner text, the title and button keep their previous content, but
        // the description and both click listeners are still set.
        if (text != null) {
            title.setText(text.title);
            // type 2 shows the price with no icon, and 1 shows the free label with an icon. Any
            // other value leaves the button's text and icon unchanged.
            if (item.type == 2) {
                buyButton.setText(text.price);
                buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                buyButton.setCompoundDrawablePadding(0);
            } else if (item.type == 1) {
                buyButton.setText(R.string.free);
                buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_watchads, 0, 0, 0);
                buyButton.setCompoundDrawablePadding(DimenUtils.dp(this, 2.0F));
            }
        }
        // The description is built from item.count through a format string resource.
        desc.setText(getString(R.string.bg_count_desc, item.count));
        banner.findViewById(R.id.preview).setOnClickListener(new OpenBackgroundStoreListener(this, item));
        buyButton.setOnClickListener(new StoreItemClickListener(this, item));
    }

    /**
     * Replaces the full-screen store container and adds the change to the back stack, so Back pops
     * the store. commitAllowingStateLoss lets the commit run after state is saved instead of
     * throwing, and the change may then be lost.
     */
    void showStoreFragment() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out)
                .replace(R.id.full_screen_fragment_for_store, new StoreBgListFragment(),
                        StoreBgListFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Opens the background editor for the first background whose store item name equals productId;
     * with no match nothing opens.
     */
    public final void openBackgroundFragment(String productId) {
        BackgroundItem match = null;
        Iterator<BackgroundItem> it = bgItems.iterator();
        while (it.hasNext()) {
            BackgroundItem background = it.next();
            if (background.storeItem != null && TextUtils.equals(background.storeItem.name, productId)) {
                match = background;
                break;
            }
        }

        if (match == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BG_ID", match.id);
        bundle.putString("BG_LETTER", match.letter);
        // Items without a title string fall back to their title resource.
        bundle.putString("BG_TITLE", match.title == null ? getString(match.titleResId) : match.title);
        bundle.putInt("BG_MODE", 16);
        bundle.putInt("CENTRE_X", location[0] + DimenUtils.dp(this, 32.5f));
        bundle.putInt("CENTRE_Y", DimenUtils.dp(this, 93.0f));
        FragmentFactory.show(this, BatchBackgroundFragment.class, bundle, false, false);
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by the shared filter are dropped, so rapid taps do not start two
        // actions.
        if (ClickFilter.isClickAllowed("sclick:button-click")) {
            switch (v.getId()) {
                case R.id.btn_save:
                    Logger.info("TesterLog-Save", "点击保存图片按钮");
                    ActionLogUtils.log("MultiFit:Save");
                    // Save is ignored while the exit helper is busy.
                    if (exitHelper.isBusy()) {
                        return;
                    }
                    Intent intent = new Intent();
                    ArrayList<String> filePaths = BlurConfig.getSavedPaths();
                    Logger.info("BatchEditActivity", "showImageResultActivity-filePaths=" + filePaths);
                    intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
                    intent.setClass(this, BatchResultActivity.class);
                    startActivity(intent);
                    // The screen is finished so Back from the result page does not return to it.
                    finish();
                    return;
                case R.id.btn_filter:
                    // Example: left 100 and width 60 give CENTRE_X 130. top 20 and height 40 give
                    // 40 plus 50dp.
                    FragmentFactory.show(this, BatchFilterFragment.class, new BundleBuilder().
                            putInt("CENTRE_X", (v.getLeft() + v.getWidth() / 2)).
                            putInt("CENTRE_Y", (v.getTop() + v.getHeight() / 2) + DimenUtils.dp(this, 50)).
                            build(), false, false);
                    return;
                case R.id.btn_back:
                    Logger.info("TesterLog-Image Edit", "点击Back按钮");
                    // Passes true here, while the system back key below passes false.
                    exitHelper.exit(this, true);
                    return;
                default:
                    return;
            }
        }
    }

    void refreshBgSelection(int index) {
        bgAdapter.setSelectedIndex(index);
        bgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // With no fragment on the back stack the exit helper handles Back and both branches
        // return, so super.onBackPressed is not called.
        if (FragmentFactory.getBackStackCount(this) == 0) {
            ActionLogUtils.log("MultiFit:KeyDown");
            if (exitHelper.exit(this, false)) {
                Logger.info("BatchEditActivity", "MultiFit onBackPressed exit");
                return;
            }
            return;
        }
        // An open background or filter fragment applies its changes instead of being popped
        // directly; super runs only for other fragments.
        if (FragmentChecker.isShowing(this, BatchBackgroundFragment.class)) {
            ((BatchBackgroundFragment) FragmentFactory.findFragment(this, BatchBackgroundFragment.class)).
                    applyChanges();
        } else if (FragmentChecker.isShowing(this, BatchFilterFragment.class)) {
            ((BatchFilterFragment) FragmentFactory.findFragment(this, BatchFilterFragment.class)).
                    applyChanges();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any ActionEvent re-syncs the background highlight; the event's contents are not read.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        refreshBgSelection(getCurrentBgIndex());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls in onCreate and refreshUi have fromUser false, so they
        // neither save nor rescale.
        if (fromUser) {
            Logger.info("BatchEditActivity", "调节预览图大小：" + progress);
            AppPreferences.getPreferences(this).edit()
                    .putInt("GlScaleProgress", progress).apply();
            if (!progressChanged) {
                progressChanged = true;
            }
            ((BatchEditPresenter) presenter).applyScale(progress / 100.f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void refreshUi() {
        // Reloads the seek bar from preferences, re-derives the background highlight and rebinds
        // the card list with a fresh adapter.
        mSeekBar.setProgress(AppPreferences.getGlScaleProgress(this));
        refreshBgSelection(getCurrentBgIndex());
        speedAdapter = new SpeedAdapter(this);
        mSpeedRecyclerView.setAdapter(speedAdapter);
    }

    @Override
    public final void showNoImagesAndExit() {
        Logger.info("BatchEditActivity", "图片被删除，返回选图页");
        exitHelper.exit(this, true);
        DimenUtils.showToast(getString(R.string.no_images_hint),
                DimenUtils.dp(this, 50.0F));
    }

    @Override
    public final void notifyFilterChanged() {
        // speedAdapter is null when onCreate returned before creating it.
        if (speedAdapter != null) {
            speedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void openFragment(Class fragment, Bundle bundle, boolean animate, boolean showCompare) {
        FragmentFactory.show(this, fragment, bundle, false, showCompare);
    }

    @Override
    public final void openFragment(Class fragment) {
        FragmentFactory.show(this, fragment);
    }

    @Override
    public final void setSaveProgressVisible(boolean visible) {

    }

    @Override
    public final void showFitItem(final String path) {
        mFitLayoutView.showItem(path);
    }

    @Override
    public final void resetFitLayout() {
        mFitLayoutView.reset();
    }

    @Override
    public final void onDownloadStart(String productId) {
    }

    @Override
    public final void onProgress(String productId, int progress) {
        // Only the product shown in the banner updates the button text, e.g. 42 shows "42%".
        if (TextUtils.equals(productId, bannerProductId))
            ViewUtils.setText(buyButton, progress + "%");
    }

    @Override
    public final void onDownloadSuccess(String productId) {
        // Only ids starting with "bg_" reload the background list; the banner is hidden only when
        // the finished id is the banner's product.
        if (productId.startsWith("bg_")) {
            if (TextUtils.equals(productId, bannerProductId)) {
                hideBuyBanner();
            }
            BgManager.load();
            bgItems = BgManager.getBackgrounds();
            // The adapter gets the reloaded list, but its selected index is not recomputed here.
            bgAdapter.setItems(bgItems);
            bgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDownloadFail(String productId) {
    }
}
