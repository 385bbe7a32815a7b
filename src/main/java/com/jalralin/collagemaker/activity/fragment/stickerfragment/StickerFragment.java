package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBaseFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.HistoryStickerView;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;
import com.jalralin.collagemaker.activity.widget.PageTabProvider;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.mvp.view.MvpView;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.presenter.base.MvpPresenter;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.EffectStoreItem;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import org.json.JSONArray;

/**
 * The sticker panel of the editors: a pager of sticker panels with a row of icon tabs. The pages
 * are the emoji, the seasonal stickers when the app's configuration has them, and every sticker
 * pack of the store that is downloaded, in the store's order. Above the pager are the recent
 * stickers button, the tabs, the store entry and the apply button; the recent stickers show over
 * the pager until a tab is chosen.
 */
public class StickerFragment extends ImageBaseFragment implements MvpView,
        HorizontalTabPageIndicator.TabSelectedListener, AdapterView.OnItemClickListener,
        StoreManager.DownloadListener {

    ViewGroup mTopTabLayout;
    HorizontalTabPageIndicator mPageIndicator;
    AppCompatImageButton mBtnApply;
    ViewPager mViewPager;
    HistoryStickerView mHistoryStickerView;

    /**
     * Set while the panel closes, so its pages open no store page any more.
     */
    public boolean isStoreBlocked;

    private StickerPagerAdapter pagerAdapter;
    private String selectedKey;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_sticker_layout;
    }

    @Override
    protected final String getTAG() {
        return "StickerFragment";
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MvpPresenter();
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Leaves the panel's 280dp at the bottom.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 280.0f));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The packs are read from the store's lists; an empty list is loaded for the next opening.
        StoreManager.getInstance().ensureLoaded();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildPages();
        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(new StickerPageChangeListener(this));

        // The page shown last time, if it still exists.
        int page = AppPreferences.getPreferences(CollageMakerApplication.getAppContext())
                .getInt("DefaultStickerPager", 0);
        page = page >= 0 && page < pagerAdapter.getCount() ? page : 0;
        mPageIndicator.selectTab(page);
        selectedKey = BaseStickerFragment.getStickerKey(page);

        View historyButton = view.findViewById(R.id.btn_history);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistory(!ViewUtils.isVisible(mHistoryStickerView));
            }
        });
        mHistoryStickerView.getStickerGrid().setOnItemClickListener(this);

        View newMark = view.findViewById(R.id.store_new_mark);
        ViewUtils.setVisible(newMark, AppPreferences.isMoreNew(context));
        view.findViewById(R.id.btn_store).setOnClickListener(new StickerEntryClickListener(this, newMark));
        StoreManager.getInstance().addDownloadListener(this);
    }

    /**
     * Fills the shared page lists of BaseStickerFragment: the emoji page registered there first,
     * then the seasonal page, then one page per downloaded pack, whose position is handed to the
     * store so that the pack's page finds its pack.
     */
    private void buildPages() {
        while (BaseStickerFragment.panelTags.size() > 1) {
            int last = BaseStickerFragment.panelTags.size() - 1;
            BaseStickerFragment.panelIconResIds.remove(last);
            BaseStickerFragment.panelTags.remove(last);
            BaseStickerFragment.panelLabels.remove(last);
            BaseStickerFragment.panelFlags.remove(last);
        }
        if (BaseStickerFragment.hasSeasonalUpdate(CollageMakerApplication.getAppContext())) {
            addPage(R.drawable.stickerpack_hot, "HotStickerPanel", "HOT");
        }
        for (EffectStoreItem item : StoreManager.getInstance().getStickers()) {
            StoreManager.getInstance().setStickerUiPosition(item, BaseStickerFragment.panelTags.size());
            addPage(0, item.packageId, item.packageId);
        }
    }

    private static void addPage(int iconResId, String key, String label) {
        BaseStickerFragment.panelIconResIds.add(iconResId);
        BaseStickerFragment.panelTags.add(key);
        BaseStickerFragment.panelLabels.add(label);
        BaseStickerFragment.panelFlags.add(false);
    }

    /**
     * Called when the page of that key is shown: the recent stickers give way to it.
     */
    final void setSelected(String stickerKey) {
        selectedKey = stickerKey;
        showHistory(false);
        EventTracker.logEvent(context, "Sticker", "Tab", stickerKey);
    }

    @Override
    public final void onTabReselected(int index) {
        showHistory(false);
    }

    private void showHistory(boolean show) {
        if (mHistoryStickerView == null) {
            return;
        }
        if (show) {
            mHistoryStickerView.refreshStickers();
        }
        ViewUtils.setVisible(mHistoryStickerView, show);
    }

    /**
     * Shows the page of a sticker pack, e.g. one just downloaded in the store. A pack without a
     * page yet gets one first.
     */
    public final void showPackage(String packageId) {
        if (mViewPager == null || pagerAdapter == null) {
            return;
        }
        int index = BaseStickerFragment.panelTags.indexOf(packageId);
        if (index < 0) {
            refreshPages();
            index = BaseStickerFragment.panelTags.indexOf(packageId);
        }
        if (index >= 0) {
            showHistory(false);
            mPageIndicator.selectTab(index);
        }
    }

    /**
     * Builds the pages anew from the store's packs and stays on the page shown before.
     */
    private void refreshPages() {
        buildPages();
        pagerAdapter.notifyDataSetChanged();
        mPageIndicator.populateTabs();
        int index = BaseStickerFragment.panelTags.indexOf(selectedKey);
        mPageIndicator.selectTab(index >= 0 ? index : 0);
    }

    /**
     * A pack downloaded while the panel is open gets its page, and a pack's page that showed its
     * preview shows its stickers.
     */
    @Override
    public final void onDownloadSuccess(String id) {
        if (pagerAdapter != null && !id.startsWith("bg_") && !id.startsWith("font_")) {
            refreshPages();
        }
    }

    // Start, progress and failure are shown by the pack's own page.
    @Override
    public final void onDownloadStart(String id) {
    }

    @Override
    public final void onProgress(String id, int progress) {
    }

    @Override
    public final void onDownloadFail(String id) {
    }

    /**
     * A recent sticker is added to the picture by the page on show, as its own stickers are.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseStickerModel model = (BaseStickerModel) parent.getAdapter().getItem(position);
        BaseStickerFragment page = pagerAdapter != null ? pagerAdapter.getPage(mViewPager.getCurrentItem()) : null;
        if (model != null && page != null) {
            page.addStickerItem(selectedKey, model.getUri(context), model.getScale());
        }
    }

    /**
     * The apply button: the added stickers stay, the panel closes.
     */
    final void onClickBtnApply(View view) {
        isStoreBlocked = true;
        FragmentFactory.removeFragment(mActivity, StickerFragment.class);
    }

    @Override
    public void onDestroyView() {
        StoreManager.getInstance().removeDownloadListener(this);
        // The recent stickers of this session are kept for the next start.
        AppPreferences.getPreferences(CollageMakerApplication.getAppContext()).edit()
                .putString("RecentSticker", new JSONArray(StickerHandler.getRecentUriStrings()).toString())
                .apply();
        super.onDestroyView();
    }

    /**
     * One page per entry of the shared page lists, built by BaseStickerFragment.createPanel; the
     * tab icons are the entries' icons, or for a pack its icon from the store.
     */
    private static final class StickerPagerAdapter extends FragmentStatePagerAdapter implements PageTabProvider {
        private final SparseArray<BaseStickerFragment> pages = new SparseArray<>();

        StickerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            String key = BaseStickerFragment.getStickerKey(position);
            String tag = "TwitterStickerPanel".equals(key) || "HotStickerPanel".equals(key)
                    ? key : "CloudStickerPanel";
            return BaseStickerFragment.createPanel(position, tag);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            if (page instanceof BaseStickerFragment) {
                pages.put(position, (BaseStickerFragment) page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.remove(position);
            super.destroyItem(container, position, object);
        }

        final BaseStickerFragment getPage(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return BaseStickerFragment.panelTags.size();
        }

        /**
         * After the pages were rebuilt every page is made anew, as positions may have moved.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return BaseStickerFragment.getPanelName(position);
        }

        @Override
        public int getIconResId(int position) {
            return BaseStickerFragment.getIconResId(position);
        }

        @Override
        public String getIconUrl(int position) {
            return StoreManager.getInstance().getIconPath(BaseStickerFragment.getStickerKeyOrNull(position));
        }

        @Override
        public boolean hasNewMark(int position) {
            return BaseStickerFragment.isStickerFlagged(position);
        }
    }
}
