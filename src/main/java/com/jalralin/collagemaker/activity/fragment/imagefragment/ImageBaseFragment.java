/*
 * Shared base for the image-editing panels shown over the edit activity and the free-layout
 * activity. Before its own view is inflated, it caches views found in the host activity and the
 * shared container item. Once the view exists, it fits a preview rectangle into the subclass's
 * maximum display size, gives that rectangle to the drag helper and the presenter, and hides the
 * ad bar, top bar and bottom menu. On view destruction it reports the current image ratio and
 * restores those bars through overridable should* hooks. The ImageBaseView methods let the
 * presenter drive the activity's views, and many of them act only in an ImageEditActivity.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.advertisement.GiftAdHelper;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;
import com.jalralin.collagemaker.mvp.view.ImageBaseView;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.adjust.AdjustDragHelper;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.util.ArrayList;

/**
 * The fragment itself implements ImageBaseView, so presenter P can call the view methods below
 * directly on it.
 */
public abstract class ImageBaseFragment<V extends ImageBaseView, P extends BaseImagePresenter<V>>
        extends BaseMvpFragment<V, P> implements ImageBaseView<P> {
    protected LinearLayout mRatioAndBgLayout;
    protected EditToolsMenuLayout mEditToolsMenuLayout;
    /**
     * These are looked up in the activity's layout, not the fragment's, so any of them is null
     * when the host layout lacks that id.
     */
    protected ItemView mItemView;
    protected DoodleView mDoodleView;
    protected BackgroundView mBackgroundView;
    protected EditText mEditText;
    protected ViewGroup mTextAlignLayout;
    protected ViewGroup mEditTextLayout;
    protected EditLayoutView mEditLayoutView;
    protected TextView mFreeSaveView;
    protected View mMiddleLayout;
    /**
     * Result of calculateMaxDisplaySize; when it is null, mPreviewRect is null too.
     */
    protected Rect mMaxDisplaySize;
    /**
     * Preview bounds fitted inside mMaxDisplaySize at the display ratio with 30dp padding; it also
     * becomes the drag helper's region.
     */
    protected Rect mPreviewRect;
    protected FrameLayout mBottomLayout;
    /**
     * Shared collage container, taken from ItemManager in onCreateView; if it is still null,
     * isEditActivityReady refetches it.
     */
    protected ContainerItem mGridContainerItem;
    /**
     * The free-layout views are assigned only when the host is ImageFreeActivity and stay null in
     * any other host, so every use checks or tolerates null.
     */
    protected ImageView mFreeBackView;
    protected ImageView mFreeAdView;
    protected FreeItemView mFreeItemView;
    /**
     * The strength bar of a list panel; null for panels without one.
     */
    protected EditPanel mEditPanel;

    /**
     * Subclasses return the largest rectangle the preview may occupy within the given layout width
     * and height, or null to skip fitting a preview.
     */
    protected abstract Rect calculateMaxDisplaySize(int width, int height);

    protected float getDisplayScale() {
        // A grid layout holding one valid image takes that image's own ratio. Every other case,
        // including an invalid selected item, falls back to the display ratio for the current
        // layout kind.
        if (ItemUtils.isGridLayout() && ItemUtils.hasSingleImage()) {
            final ImageItem gridImageItem = ItemUtils.getSelectedImageItem();
            if (ItemUtils.isImageItemValid(gridImageItem)) {
                return ItemUtils.getImageItemRatio(gridImageItem);
            }
        }
        return ItemUtils.getDisplayRatio(mContext, ItemUtils.isGridLayout());
    }

    /**
     * Runs before the superclass inflates the fragment's view, so every lookup here targets views
     * already present in the host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.info(getFragmentName(), "isGridContainerItemValid=" + ItemUtils.isGridContainerItemValid());
        Logger.info(getFragmentName(), "gridImageItemSize=" + ItemUtils.getImageItemCount());
        mGridContainerItem = ItemManager.getInstance().containerItem;
        Logger.info(getFragmentName(), "mGridContainerItem=" + mGridContainerItem);
        if (mActivity instanceof ImageFreeActivity) {
            mFreeItemView = ((ImageFreeActivity) mActivity).getFreeItemView();
            mFreeBackView = (ImageView) mActivity.findViewById(R.id.free_back);
            mFreeSaveView = (TextView) mActivity.findViewById(R.id.free_save);
            mFreeAdView = (ImageView) mActivity.findViewById(R.id.free_ad);
        }
        mItemView = (ItemView) mActivity.findViewById(R.id.item_view);
        mDoodleView = (DoodleView) mActivity.findViewById(R.id.doodle_view);
        mEditText = (EditText) mActivity.findViewById(R.id.edittext_input);
        mTextAlignLayout = (ViewGroup) mActivity.findViewById(R.id.text_align_layout);
        mEditTextLayout = (ViewGroup) mActivity.findViewById(R.id.edit_text_layout);
        mBackgroundView = (BackgroundView) mActivity.findViewById(R.id.background_view);
        mMiddleLayout = mActivity.findViewById(R.id.middle_layout);
        mEditLayoutView = (EditLayoutView) mActivity.findViewById(R.id.edit_layout);
        mEditToolsMenuLayout = (EditToolsMenuLayout) mActivity.findViewById(R.id.edit_tools_menu);
        mRatioAndBgLayout = (LinearLayout) mActivity.findViewById(R.id.ratio_and_bg_layout);
        mBottomLayout = (FrameLayout) mActivity.findViewById(R.id.bottom_layout);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The maximum layout rect from ViewUtils is the space the subclass may claim from.
        Rect maxLayoutRect = ViewUtils.getMaxLayoutRect(mContext);
        mMaxDisplaySize = calculateMaxDisplaySize(maxLayoutRect.width(), maxLayoutRect.height());
        final float displayScale = getDisplayScale();
        // With no max size, mPreviewRect stays null, and that null is still handed to the drag
        // helper below.
        if (mMaxDisplaySize == null) {
            Logger.info(getFragmentName(), "mMaxDisplaySize == null");
            mPreviewRect = null;
        } else {
            // The padding is converted from 30dp to device pixels before fitting.
            final int padding = DimenUtils.dpToPx(mContext, 30.0f);
            mPreviewRect = ViewUtils.getFitRect(mMaxDisplaySize, displayScale, padding);
        }
        // The drag helper is updated every time, even when the presenter is not notified.
        AdjustDragHelper.getInstance(mContext).setRegionSize(mPreviewRect);
        // Only an explicit false for EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE in the arguments keeps
        // the presenter from resizing the preview for this panel.
        if (isDisplaySizeChangeEnabled()) {
            presenter.onPhotoLoaded(getFragmentName(), mPreviewRect, displayScale);
        }
        setAdLayoutVisible(shouldShowAdOnCreate());
        setTopBarVisible(shouldShowTopBarOnCreate());
        // The bottom menu is hidden on every entry regardless of hooks;
        // shouldShowBottomMenuOnDestroy decides whether it returns.
        setBottomMenuVisible(false);
        // The ratio/background strip is hidden on entry; refreshRotateMenu rebuilds it on destroy
        // when this same hook holds.
        if (shouldRefreshRatioMenu()) {
            ViewUtils.setVisible(mRatioAndBgLayout, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recomputes the ratio exactly as getDisplayScale does, so the presenter resizes the
        // preview to the ratio current at close, not the one from entry.
        if (shouldUpdateDisplaySize()) {
            final float ratio;
            if (ItemUtils.isGridLayout() && ItemUtils.hasSingleImage()) {
                final ImageItem gridImageItem = ItemUtils.getSelectedImageItem();
                if (ItemUtils.isImageItemValid(gridImageItem)) {
                    ratio = ItemUtils.getImageItemRatio(gridImageItem);
                } else {
                    ratio = ItemUtils.getDisplayRatio(mContext, ItemUtils.isGridLayout());
                }
            } else {
                ratio = ItemUtils.getDisplayRatio(mContext, ItemUtils.isGridLayout());
            }
            presenter.onPhotoRatioChanged(this.getFragmentName(), ratio);
        }
        hideSwapToast();
        // Restores the chrome hidden in onViewCreated; with the default hooks the ads, top bar and
        // bottom menu all become visible again.
        setAdLayoutVisible(shouldShowAdOnDestroy());
        setTopBarVisible(shouldShowTopBarOnDestroy());
        setBottomMenuVisible(shouldShowBottomMenuOnDestroy());
        if (shouldRefreshRatioMenu()) {
            refreshRotateMenu();
        }
    }

    /**
     * By default the ad layout and top bar are hidden on entry, and both are shown again on exit.
     */
    protected boolean shouldShowAdOnCreate() {
        return false;
    }

    protected boolean shouldShowTopBarOnCreate() {
        return false;
    }

    protected boolean isDisplaySizeChangeEnabled() {
        // This is true when there are no arguments or the flag is absent, so resizing is on unless
        // a caller disables it.
        boolean enabled = getArguments() == null || getArguments().getBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", true);
        Logger.info("BaseAttachFragment", "Arguments=" + getArguments() + ", enabled=" + enabled);
        return getArguments() == null || getArguments().getBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", true);
    }

    /**
     * Returning false skips the ratio report to the presenter on destroy.
     */
    protected boolean shouldUpdateDisplaySize() {
        return true;
    }

    protected boolean shouldShowAdOnDestroy() {
        return true;
    }

    protected boolean shouldShowTopBarOnDestroy() {
        return true;
    }

    protected boolean shouldShowBottomMenuOnDestroy() {
        return true;
    }

    /**
     * Controls both hiding the ratio strip on entry and calling refreshRotateMenu on destroy.
     */
    protected boolean shouldRefreshRatioMenu() {
        return true;
    }

    protected final boolean isImageEditActivity() {
        return mActivity != null && mActivity instanceof ImageEditActivity;
    }

    /**
     * Besides checking the host type, this lazily fills mGridContainerItem, so a container created
     * after onCreateView is still picked up. The view helpers that use this do nothing until it
     * returns true.
     */
    protected final boolean isEditActivityReady() {
        if (mGridContainerItem == null) {
            mGridContainerItem = ItemUtils.getContainerItem();
        }
        return mActivity != null && mActivity instanceof ImageEditActivity && mGridContainerItem != null;
    }

    @Override
    public final void hideSwapToast() {
        if (isImageEditActivity()) {
            ViewUtils.setVisible(mActivity.findViewById(R.id.swap_toast_message),
                    false);
        }
    }

    protected final void setAdLayoutVisible(boolean visible) {
        if (isImageEditActivity()) {
            ViewUtils.setVisible(mActivity.findViewById(R.id.ad_layout),
                    visible);
        }
    }

    protected final void setTopBarVisible(boolean visible) {
        if (isImageEditActivity()) {
            ViewUtils.setVisible(mActivity.findViewById(R.id.top_tool_bar_layout),
                    visible);
        }
    }

    /**
     * The edit activity's tools menu goes through ViewUtils. The free activity's bottom menu is
     * set to INVISIBLE, so it keeps its layout space, and its clickability follows the flag.
     */
    private void setBottomMenuVisible(boolean visible) {
        if (isImageEditActivity()) {
            ViewUtils.setVisible(mActivity.findViewById(R.id.edit_tools_menu),
                    visible);
        } else if (mActivity instanceof ImageFreeActivity) {
            final View menuLayout = mActivity.findViewById(R.id.bottom_menu);
            if (menuLayout != null) {
                menuLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                menuLayout.setClickable(visible);
            }
        }
    }

    /**
     * Each *IfReady helper queries the activity again on every call and returns null outside a
     * ready edit activity.
     */
    private ItemView getItemViewIfReady() {
        return isEditActivityReady() ? ((ItemView) mActivity.findViewById(R.id.item_view)) : null;
    }

    private BackgroundView getBackgroundViewIfReady() {
        return isEditActivityReady() ? ((BackgroundView) mActivity.findViewById(R.id.background_view)) : null;
    }

    protected final DoodleView getDoodleViewIfReady() {
        return isEditActivityReady() ? ((DoodleView) mActivity.findViewById(R.id.doodle_view)) : null;
    }

    /**
     * In the edit activity the flag maps to ItemView.setContentReady, and in the free activity to
     * FreeItemView.setInteractive. Any other host is ignored.
     */
    protected final void setItemViewInteractive(boolean interactive) {
        if (isEditActivityReady()) {
            final ItemView itemView = (ItemView) mActivity.findViewById(R.id.item_view);
            itemView.setContentReady(interactive);
        } else if (mActivity instanceof ImageFreeActivity && mFreeItemView != null) {
            mFreeItemView.setInteractive(interactive);
        }
    }

    protected final void showCircleAnimView(boolean show) {
        final AnimCircleView animCircleView = (AnimCircleView) mActivity.findViewById(R.id.circle_view);
        ViewUtils.setVisible(animCircleView, show);
        if (animCircleView != null && show) {
            // The offset from the start edge is the screen width minus half of 60dp, minus 4dp,
            // minus half the circle's width. For example, at 1080px wide, if 60dp and 4dp convert
            // to 180px and 12px and the circle is 48px, this gives 1080 − 90 − 12 − 24 = 954px.
            final int margin = DimenUtils.getScreenWidth(mContext) - (DimenUtils.dpToPx(mContext, 60.0f) / 2) - (DimenUtils.dpToPx(mContext, 4.0f))
                    - getResources().getDimensionPixelSize(R.dimen.circle_anim_view_widht) / 2;
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animCircleView.getLayoutParams();
            // From API 17 the RTL check puts the margin on the right, mirroring the position.
            // Older versions have no layout direction, so they always use the left margin.
            if (Build.VERSION.SDK_INT > 16) {
                if (mContext.getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL) {
                    layoutParams.rightMargin = margin;
                } else {
                    layoutParams.leftMargin = margin;
                }
            } else {
                layoutParams.leftMargin = margin;
            }
            animCircleView.setLayoutParams(layoutParams);
            animCircleView.startAnimator();
        }
    }

    /**
     * In the free activity the FreeItemView is also invalidated so it redraws after the layout
     * change.
     */
    @Override
    public final void setEditLayoutProgress(int progress) {
        if (mEditLayoutView != null) {
            mEditLayoutView.refreshLayout(progress);
        }
        if (mActivity instanceof ImageFreeActivity && mFreeItemView != null) {
            mFreeItemView.invalidate();
        }
    }

    @Override
    public final void showItemView() {
        ViewUtils.setVisible(getItemViewIfReady(), true);
    }

    /**
     * selected=true puts the item view into read-only mode.
     */
    @Override
    public final void setItemViewSelected(boolean selected) {
        if (mItemView != null) {
            mItemView.setReadOnly(selected);
        }
    }

    @Override
    public final void hideItemView() {
        ViewUtils.setVisible(getItemViewIfReady(), false);
    }

    @Override
    public final void showDoodleView() {
        ViewUtils.setVisible(getDoodleViewIfReady(), true);
    }

    @Override
    public final void hideDoodleView() {
        ViewUtils.setVisible(getDoodleViewIfReady(), false);
    }

    @Override
    public final void hideBackgroundView() {
        // Uses GONE rather than the boolean helper, so the background view also gives up its
        // layout space.
        ViewUtils.setVisibility(getBackgroundViewIfReady(), View.GONE);
    }

    @Override
    public final void showBackgroundView() {
        ViewUtils.setVisibility(getBackgroundViewIfReady(), View.VISIBLE);
    }

    @Override
    public final void setEditToolsEnabled(boolean enabled) {
        if (isEditActivityReady()) {
            if (mEditToolsMenuLayout != null) {
                mEditToolsMenuLayout.setToolsEnabled(enabled);
            }
        }
    }

    @Override
    public final void setActivityPreviewMode(boolean previewMode) {
        if (isEditActivityReady()) {
            ((ImageEditActivity) mActivity).setPreviewMode(previewMode);
        }
    }

    @Override
    public final void setActivityBottomVisible(boolean visible) {
        if (isEditActivityReady()) {
            ((ImageEditActivity) mActivity).setBottomLayoutVisible(visible);
        }
    }

    @Override
    public final void setProgressVisible(boolean visible) {

    }

    @Override
    public final void showFragment(Class cls, Bundle options, boolean animated,
                                               boolean finish) {
        FragmentFactory.show(mActivity, cls, options, animated, finish);
    }

    /**
     * A null class removes whatever fragment is on top instead of a specific one.
     */
    @Override
    public final void removeFragment(Class cls) {
        if (cls != null) {
            FragmentFactory.removeFragment(mActivity, cls);
        } else {
            FragmentFactory.removeTopFragment(mActivity);
        }
    }

    @Override
    public final void openImageEditMenu() {
        if (isImageEditActivity()) {
            ((ImageEditActivity) mActivity).openEditMenu();
        }
    }

    @Override
    public final void updateEditLayoutView() {
        if (isImageEditActivity()) {
            ((EditLayoutView) mActivity.findViewById(R.id.edit_layout)).updateLayout();
        }
    }

    /**
     * Posts to the UI thread so worker threads can call this; the host and null checks run when
     * the runnable executes, not when it is posted.
     */
    @Override
    public final void postEditLayoutProgress(final int progress) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isImageEditActivity()) {
                    if (mEditLayoutView != null) {
                        mEditLayoutView.setLayoutState(progress);
                    }
                }
            }
        });
    }

    /**
     * Passes the paths to whichever of the two activity types hosts the panel; any other host
     * drops them.
     */
    @Override
    public final void applyImageList(ArrayList<String> pathList) {
        if (isImageEditActivity()) {
            ((ImageEditActivity) mActivity).applyImageList(pathList);
        } else if (mActivity instanceof ImageFreeActivity) {
            ((ImageFreeActivity) mActivity).applyImageList(pathList);
        }
    }

    @Override
    public final void onPreviewReset() {

    }

    @Override
    public final void setEditToolsMenuVisible(boolean visible) {
        if (isImageEditActivity() && mEditToolsMenuLayout != null) {
            mEditToolsMenuLayout.setMenuVisible(visible);
        }
    }

    @Override
    public final void refreshRotateMenu() {
        // Acts only for grid layouts when FragmentFactory reports an empty back stack.
        if (ItemUtils.isGridLayout() && FragmentFactory.getBackStackCount(mActivity) == 0) {
            final ImageItem containerImageItem = ItemUtils.getSelectedImageItem();
            if (containerImageItem != null && mEditToolsMenuLayout != null) {
                // A non-custom layout whose selected item has type 1 gets menu 7 with the
                // ratio/background strip shown. Any other case gets menu 1 with the strip hidden.
                if (!ItemUtils.isCustomLayout() && containerImageItem.getItemType() == 1) {
                    mEditToolsMenuLayout.showMenu(7);
                    ViewUtils.setVisible(mRatioAndBgLayout, true);
                } else {
                    mEditToolsMenuLayout.showMenu(1);
                    ViewUtils.setVisible(mRatioAndBgLayout, false);
                }
            }
        }
    }

    /**
     * Sets preview_layout's size in pixels directly; nothing happens outside a ready edit activity
     * or when that layout is missing.
     */
    @Override
    public final void changeDisplaySize(int displayWidth, int displayHeight) {
        View previewLayout = null;
        if (isEditActivityReady()) {
            previewLayout = mActivity.findViewById(R.id.preview_layout);
        }
        if (previewLayout != null) {
            final ViewGroup.LayoutParams layoutParams = previewLayout.getLayoutParams();
            layoutParams.width = displayWidth;
            layoutParams.height = displayHeight;
            previewLayout.setLayoutParams(layoutParams);
            Logger.info("BaseAttachFragment", "changed display size success!");
        }
    }

    /**
     * This method and the three that follow toggle selection mode or overlay on the ItemView, and
     * each is a no-op unless the edit activity is ready.
     */
    public final void enableItemViewEdit() {
        final ItemView itemView = getItemViewIfReady();
        if (itemView != null) {
            itemView.setSelectionMode(true);
        }
    }

    public final void disableItemViewEdit() {
        final ItemView itemView = getItemViewIfReady();
        if (itemView != null) {
            itemView.setSelectionMode(false);
        }
    }

    public final void enableItemViewMode() {
        final ItemView itemView = getItemViewIfReady();
        if (itemView != null) {
            itemView.setOverlayEnabled(true);
        }
    }

    @Override
    public final void disableItemViewMode() {
        final ItemView itemView = getItemViewIfReady();
        if (itemView != null) {
            itemView.setOverlayEnabled(false);
        }
    }

    @Override
    public final void hideEditLayout() {
        if (isImageEditActivity()) {
            if (mEditLayoutView != null) {
                // State 0 is applied only in the edit activity and only when the edit layout view
                // was found.
                mEditLayoutView.setLayoutState(0);
            }
        }
    }

    public final void setAdViewsVisible(boolean visible) {
        ViewUtils.setVisible(mFreeBackView,
                visible);
        ViewUtils.setVisible(mFreeSaveView,
                visible);
        // The gift animation starts before the ad icon is shown and stops before it is hidden, so
        // it runs only while the icon is visible.
        if (visible) {
            GiftAdHelper.startAnimation(mFreeAdView);
        } else {
            GiftAdHelper.stopAnimation(mFreeAdView);
        }
        ViewUtils.setVisible(mFreeAdView,
                visible);
    }

    @Override
    public final void refreshEditLayout() {
        if (mActivity instanceof ImageFreeActivity && mFreeItemView != null) {
            mFreeItemView.invalidate();
        }
        if (mEditLayoutView != null) {
            mEditLayoutView.refreshLayout(15);
        }
    }
}
