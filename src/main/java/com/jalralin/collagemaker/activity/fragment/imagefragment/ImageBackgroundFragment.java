/*
 * Runs the background editor of an image collage in one of the modes picked by the BG_MODE
 * argument: a ColorAdapter list (1), a blur behind the grid taken from one photo or from a gallery
 * picture (2, the default), or a PatternAdapter list (8 or 16). onViewCreated reads the arguments,
 * asks ImageBackgroundPresenter to start the edit and keeps the state it returns, then fills the
 * shared list or the thumbnail strip for that mode. The blur level goes through the presenter,
 * while source changes go to mGridContainerItem and are redrawn with refreshEditLayout. Cancel
 * hands the saved state back to finishBackgroundEdit, and apply and cancel both leave through a
 * circular exit animation that runs at most once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.HorizontalSpaceItemDecoration;
import com.jalralin.collagemaker.activity.adapter.ThumbnailAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.event.ActionEvent;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.mvp.image.ImageBackgroundPresenter;
import com.jalralin.collagemaker.mvp.imageview.ImageBackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BaseBackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.utils.ActionLogUtils;
import com.jalralin.collagemaker.utils.CircularRevealHelper;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.SdCardUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

public class ImageBackgroundFragment extends ImageBaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ImageBackgroundView {
    /**
     * Result of startBackgroundEdit, kept so that cancel can pass it back to finishBackgroundEdit.
     */
    private boolean originalState = false;
    /**
     * Editor mode: 1 color, 2 blur, 8 or 16 pattern; any other value fills no list.
     */
    int mode = 2;
    private boolean fromLayout = false;
    /**
     * Set on the first close and never cleared, so later apply or cancel clicks start no second
     * exit animation.
     */
    private boolean isApplying = false;
    @BindView(R.id.color_bar_view)
    RelativeLayout colorBarView;

    @BindView(R.id.filter_selected)
    LinearLayout filterSelected;

    @BindView(R.id.blur_lever_seekBar)
    SeekBar mBlurLeverSeekBar;

    @BindView(R.id.color_selector_recyclerview)
    RecyclerView mColorSelectorRv;

    @BindView(R.id.recyclerView_gallery_thumbnail)
    RecyclerView mThumbnailRv;
    @BindView(R.id.title)
    TextView mTvTitle;
    private LinearLayoutManager colorLayoutManager;
    private HorizontalSpaceItemDecoration spaceItemDecoration;
    private String bgId;
    private int centreX;
    private int centreY;
    private String bgTitle;
    ThumbnailAdapter thumbnailAdapter;
    /**
     * Row of the current blur source in the thumbnail strip; -1 until findSelectedIndex has run.
     */
    private int selectedPosition = -1;
    Uri customBgUri;
    /**
     * Filled by findSelectedIndex in the same order as graphicItems, one thumbnail per image item.
     */
    ArrayList<Bitmap> thumbnails;
    List<ImageItem> graphicItems;
    private String bgLetter;
    PatternAdapter patternAdapter;
    ColorAdapter colorAdapter;

    // Makes the given image the selected source of the blurred background.
    static void selectBlurSourceItem(ImageBackgroundFragment fragment, ImageItem item) {
        ItemUtils.deselectAllItems();
        item.setSelected(true);
        fragment.mGridContainerItem.setBlurSourceItem(item);
        fragment.refreshEditLayout();
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageBackgroundPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_blur_color_layout;
    }

    @Override
    protected final boolean shouldShowBottomMenuOnDestroy() {
        return false;
    }

    @Override
    protected final boolean shouldShowAdOnDestroy() {
        return false;
    }

    @Override
    protected final boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    @Override
    protected final boolean shouldShowTopBarOnDestroy() {
        return false;
    }

    @Override
    protected final boolean shouldUpdateDisplaySize() {
        return false;
    }

    @Override
    protected final Rect calculateMaxDisplaySize(int width, int height) {
        // Leaves 180 dp at the bottom for this panel, e.g. a 1080x1920 canvas area at density 3
        // gives a 1080x1380 rect.
        return new Rect(0, 0, width, height - DimenUtils.dp2px(mContext, 180.0f));
    }

    @Override
    protected final float getDisplayScale() {
        return ItemUtils.calculateDisplayScale(mContext,
                ItemUtils.getCanvasRatio());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before super.onViewCreated and again below; with no arguments the mode stays 2, the
        // blur mode.
        mode = getArguments() != null ? getArguments().getInt("BG_MODE", 2) : 2;
        super.onViewCreated(view, savedInstanceState);
        Logger.log("ImageBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger.log("ImageBackgroundFragment",
                "isGridContainerItemValid=" + ItemUtils.isGridContainerItemValid());
        // Blur levels run from 0 to 4; a stored level of -1 means none is set yet.
        mBlurLeverSeekBar.setMax(4);
        mBlurLeverSeekBar.setProgress(mGridContainerItem.getBlurLevel());
        colorLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        spaceItemDecoration = new HorizontalSpaceItemDecoration(DimenUtils.dp2px(mContext, 10.0f));
        mColorSelectorRv.setLayoutManager(colorLayoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
        ViewUtils.setClickListener(view.findViewById(R.id.select_customBgImage), this);
        if (getArguments() != null) {
            mode = getArguments().getInt("BG_MODE", 2);
            bgId = getArguments().getString("BG_ID", "A1");
            bgLetter = getArguments().getString("BG_LETTER");
            bgTitle = getArguments().getString("BG_TITLE");
            fromLayout = getArguments().getBoolean("FROM_LAYOUT", false);
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
        }
        // Must run after bgId is read, since the presenter gets it as its only argument.
        originalState = ((ImageBackgroundPresenter) presenter).startBackgroundEdit(bgId);
        new ImageBackgroundColorClickListener(this, mColorSelectorRv);
        switch (mode) {
            case 1:
                colorAdapter = new ColorAdapter(mContext, true, false);
                spaceItemDecoration.enableEdgeSpacing();
                mColorSelectorRv.addItemDecoration(spaceItemDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);
                mTvTitle.setText(R.string.color);
                DimenUtils.applyTitleFont(mTvTitle, mContext);
                showColorBar();
                if (colorAdapter != null) {
                    // Only a color background (mode 1) has a color to preselect; the list scrolls
                    // it to about half a screen width from the start.
                    if (mGridContainerItem.getBackgroundMode() == 1) {
                        colorAdapter.setSelectedColor(ViewUtils.parseColor(mGridContainerItem.getBackgroundColor()));
                        colorLayoutManager
                                .scrollToPositionWithOffset(colorAdapter.getSelectedPosition(), DimenUtils.getScreenWidth(mContext) / 2);
                    } else {
                        // -1 is passed whenever the current background is not a solid color.
                        colorAdapter.setSelectedColor(-1);
                    }
                }
                Logger.log("TesterLog-Blur BG", "点击切换到颜色背景");
                break;
            case 2:
                GaTracker.stopTracking("ImageBlurBackground");
                mTvTitle.setText(R.string.text_blur);
                DimenUtils.applyTitleFont(mTvTitle, mContext);
                setBlurScreenTracked(false);
                // Switches the grid to blur at once, before any thumbnail is picked.
                mGridContainerItem.setBackgroundMode(2);
                setBlurLevel(mGridContainerItem.getBlurLevel());
                // Single-image collages get no thumbnail strip, so thumbnailAdapter and thumbnails
                // stay null there.
                if (!ItemConfig.getInstance(mContext).isSingleMode()) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                            LinearLayoutManager.HORIZONTAL, false);
                    HorizontalSpaceItemDecoration spaceItemDecoration2 =
                            new HorizontalSpaceItemDecoration(DimenUtils.dp2px(mContext, 15.0f));
                    mThumbnailRv.setLayoutManager(layoutManager);
                    mThumbnailRv.addItemDecoration(spaceItemDecoration2);

                    thumbnails = new ArrayList<>();
                    graphicItems = mGridContainerItem.getImageItems();
                    // Requires mGridContainerItem to already have a background item, since
                    // findSelectedIndex reads its source item.
                    selectedPosition = findSelectedIndex();
                    try {
                        thumbnailAdapter = new ThumbnailAdapter(getContext(), thumbnails, customBgUri, selectedPosition);
                        mThumbnailRv.setAdapter(thumbnailAdapter);
                    } catch (OutOfMemoryError e){
                        System.gc();
                        e.printStackTrace();
                    }

                    new ImageBackgroundThumbnailClickListener(this, mThumbnailRv);
                }
                showFilterBar();
                if (ItemUtils.getBackgroundItem() != null) {
                    setBlurLevel(mGridContainerItem.getBlurLevel());
                }
                // A level of -1 falls back to 2, the middle of the 0 to 4 range.
                setBlurLevel(mGridContainerItem.getBlurLevel() == -1 ? 2 : mGridContainerItem.getBlurLevel());
                Logger.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                break;
            case 8:
            case 16:
                Logger.log("TesterLog-Collage", "点击切换到背景图案界面");
                mColorSelectorRv.addItemDecoration(spaceItemDecoration);
                // This local Uri, not the field, goes to the pattern list, and only when a custom
                // background is set.
                Uri customBgUri = ItemUtils.hasCustomBackground() ? mGridContainerItem.getCustomBackgroundUri() : null;
                mTvTitle.setText(bgTitle);
                DimenUtils.applyTitleFont(mTvTitle, mContext);
                patternAdapter = new PatternAdapter(mContext, bgId, customBgUri, bgLetter);
                mColorSelectorRv.setAdapter(patternAdapter);
                showColorBar();
                break;
        }
        // The reveal grows from the centre passed in the arguments, out to a radius of one screen
        // width.
        int maxSize = DimenUtils.getScreenWidth(mContext);
        CircularRevealHelper.startEnterAnimation(view,
                centreX, centreY, maxSize);
    }

    /**
     * Rebuilds thumbnails from graphicItems and returns the strip row of the item that is the blur
     * source. The item index is shifted by one, or by two when customBgUri is set: a match at i=0
     * with no custom Uri gives 1, and no match gives 0. When several items match, the last one
     * wins.
     */
    private int findSelectedIndex() {
        int selectedIndex = 0;
        thumbnails.clear();
        for (int i = 0; i < graphicItems.size(); i++){
            thumbnails.add(graphicItems.get(i).getThumbnail());
            if (graphicItems.get(i).equals(mGridContainerItem.getBackgroundItem().getSourceItem())){
                selectedIndex = customBgUri == null ? i + 1 : i + 2;
            }
        }
        return selectedIndex;
    }

    @Override
    protected final String getFragmentTag() {
        return "ImageBackgroundFragment";
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // Apply keeps what was changed and only closes the panel.
            case R.id.btn_apply:
                setBlurScreenTracked(false);
                closeWithAnimation();
                break;
            case R.id.btn_cancel:
                ((ImageBackgroundPresenter) presenter).finishBackgroundEdit(originalState);
                setBlurScreenTracked(false);
                closeWithAnimation();
                break;
            case R.id.select_customBgImage: {
                pickImageFromGallery();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.log("TesterLog-Background", "选图做自定义背景");
        // Request code 5 is the one pickImageFromGallery uses for both intents; other codes go to
        // the base class.
        if (requestCode == 5 && intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // If the grant throws, the Uri is swapped for the one from DimenUtils.resolveUri.
                try {
                    getContext().grantUriPermission("com.smartapp.photoeditor.collagemaker", uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = DimenUtils.resolveUri(uri);
                }
                // The Uri is stored on the grid before loading starts, so the loader thread can
                // rely on it.
                mGridContainerItem.setCustomBackgroundUri(uri);
                loadCustomBackground(uri);
            } else {
                // A result with no data Uri leaves the background as it was and shows a hint.
                Toast.makeText(getContext(),
                        getResources().getString(R.string.open_image_failed_hint), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void loadCustomBackground(Uri uri) {
        Logger.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
        showLoadingView();
        new PhotoLoadThread(this, uri).start();
    }

    @Override
    public final void onCustomBackgroundUpdated(Uri uri) {
        Logger.log("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
        // Only a Uri whose path names an existing file brings up the blur controls; anything else,
        // including null, shows the list bar.
        if (uri != null && FileUtils.isFileExists(uri.getPath())) {
            showFilterBar();
        } else {
            showColorBar();
        }
    }

    /**
     * Blur mode keeps the ratio menu as it is; every other mode asks for a refresh.
     */
    public final boolean shouldRefreshRatioMenu() {
        return mode != 2;
    }

    /**
     * Does nothing outside blur mode or before the presenter exists. In blur mode it moves the
     * blur source to the given item and refreshes the strip selection.
     */
    public final void applyBlurToItem(GraphicItem graphicItem) {
        if (presenter != null && mode == 2) {
            selectBlurSourceItem(this, (ImageItem) graphicItem);
            selectedPosition = findSelectedIndex();
            thumbnailAdapter.update(thumbnails, selectedPosition, customBgUri);
        }
    }

    private void showColorBar() {
        colorBarView.setVisibility(View.VISIBLE);
        filterSelected.setVisibility(View.GONE);
    }

    private void showFilterBar() {
        filterSelected.setVisibility(View.VISIBLE);
        colorBarView.setVisibility(View.GONE);
    }

    /**
     * Does nothing once the fragment is detached. The presenter gets every level, including -1,
     * but the seek bar is only moved for real levels, as -1 lies outside 0 to 4.
     */
    private void setBlurLevel(int level) {
        if (getActivity() != null) {
            ((ImageBackgroundPresenter) presenter).setBlurLevel(level);
            if (level != -1) {
                mBlurLeverSeekBar.setProgress(level);
            }
        }
    }

    final void pickImageFromGallery() {
        // Gives up with a toast when there is no SD card, or silently when the storage path check
        // fails.
        if (!SdCardUtils.isMounted()) {
            DimenUtils.showToast(mActivity,
                    getString(R.string.sd_card_not_mounted_hint));
            Logger.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
        } else if (!DimenUtils.isStoragePathValid(mActivity)) {
            Logger.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
        } else {
            GaTracker.startScreen("ImageBackgroundEnteryGallery");
            setBlurScreenTracked(true);
            ActionLogUtils.log(getFragmentTag() + ":selectFromGallery");
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            // ACTION_PICK is tried first and GET_CONTENT is the fallback; if neither resolves,
            // nothing opens.
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                startActivityForResult(intent, 5);
                return;
            }
            ActionLogUtils.log("BlurBackgroundFragment:selectFromGallery");
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * Starts or stops the "ImageBlurBackground" screen, which is paused while the gallery is open.
     */
    private static void setBlurScreenTracked(boolean tracked) {
        if (tracked) {
            GaTracker.startScreen("ImageBlurBackground");
        } else {
            GaTracker.stopTracking("ImageBlurBackground");
        }
    }

    public final void closeWithAnimation() {
        if (!isApplying) {
            isApplying = true;
            CircularRevealHelper.startExitAnimation(mActivity, this,
                    centreX, centreY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Deselects only when the selected item is a background item, unless
        // AppState.keepItemSelected asked to keep it; that flag is cleared here in every case.
        if (!AppState.keepItemSelected) {
            GraphicItem item = ItemUtils.getSelectedItem();
            if (item != null && (item instanceof BaseBackgroundItem)) {
                ItemUtils.deselectAllItems();
            }
        }
        AppState.keepItemSelected = false;
        refreshEditLayout();
        // Posted after the layout refresh, on each destroy of the view.
        postEvent(new ActionEvent(0));
        GaTracker.stopTracking("ImageBackground");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, as in setBlurLevel, are skipped so that they do not loop back into
        // the presenter.
        if (fromUser) {
            setBlurLevel(progress);
            // The user's level is also saved to preferences as the image background blur level.
            AppPreferences.setImageBgBlurLevel(mContext, progress);
            Logger.log("TesterLog-Blur BG", "调节模糊等级：" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Shown while PhotoLoadThread reads the picked picture; updateViewState ends it.
     */
    private void showLoadingView() {
        mBlurLeverSeekBar.setEnabled(false);
        if (mActivity instanceof ImageEditActivity) {
            ((ImageEditActivity) mActivity).showProgress();
        }
    }

    /**
     * Undoes showLoadingView: re-enables the seek bar and hides the activity's progress.
     */
    void updateViewState() {
        mBlurLeverSeekBar.setEnabled(true);
        if (mActivity instanceof ImageEditActivity) {
            ((ImageEditActivity) mActivity).dismissProgress();
        }
    }

    /**
     * The picked picture is now the blur source: the blur is made again and shown.
     */
    void refreshViews() {
        // The background is rebuilt before the level is set, so the new level applies to the new
        // source.
        mGridContainerItem.refreshBackground();
        setBlurLevel(mGridContainerItem.getBlurLevel() == -1 ? 2 : mGridContainerItem.getBlurLevel());
        refreshEditLayout();
    }

    /**
     * The custom row of the thumbnails: the picked picture is blurred behind the grid instead of
     * a photo.
     */
    final void selectCustomBackground(Uri uri) {
        // A null Uri leaves the background and the selection as they are.
        if (uri == null) {
            return;
        }
        ItemUtils.deselectAllItems();
        mGridContainerItem.setCustomBackgroundUri(uri);
        refreshViews();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
