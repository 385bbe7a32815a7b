/*
 * Edits a collage or a single photo. onCreate takes the photo paths from the saved state or the
 * intent, and loadPictures hands them to ImageEditPresenter.applyCrop, which builds the items that
 * ItemView shows. The presenter then drives this screen through the EditView methods, and its
 * first setProgressVisible(true) marks the picture ready. Until then, save, the resume check and
 * the store's panel all wait. Touches from ItemView, MenuEvents from the bus and the screen's
 * buttons are forwarded to the presenter. The item state lives in ItemUtils, which many methods
 * here read to decide which bars and buttons show.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.baseutils.log.BundleBuilder;
import com.jalralin.baseutils.log.ClickFilter;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.event.ActionEvent;
import com.jalralin.collagemaker.event.MenuEvent;
import com.jalralin.collagemaker.mvp.image.ImageEditPresenter;
import com.jalralin.collagemaker.mvp.imageview.EditView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.ActionLogUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.smartapp.photoeditor.collagemaker.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The collage and single-photo editor. It builds the picture from the photos in
 * "EXTRA_KEY_LIST_PATHS", shows it in ItemView and forwards the touches on it, the tool menu's
 * MenuEvents and the photo controls to ImageEditPresenter, which drives this screen through
 * EditView and opens the editing panels in bottom_layout. "STORE_AUTOSHOW_NAME" with
 * "STORE_AUTOSHOW_TYPE" (0 sticker, 1 font, 2 background) opens the panel of an item chosen in the
 * store once the picture is ready. Save opens ImageResultActivity, which writes the picture.
 */
public class ImageEditActivity extends BaseMvpActivity implements EditView<ImageEditPresenter>,
        ItemView.ItemViewCallback, View.OnClickListener {
    /**
     * Used both as the intent extra and as the saved-state key, so a recreated screen reads its
     * photos the same way a new one does.
     */
    private static final String KEY_PATHS = "EXTRA_KEY_LIST_PATHS";
    /**
     * In milliseconds. showSwapToast restarts it on each call.
     */
    private static final int SWAP_TIP_DURATION = 3000;

    private ItemView mItemView;
    private EditLayoutView mEditLayoutView;
    private EditToolsMenuLayout mEditToolsMenu;
    private View mPreviewLayout;
    private View mBackgroundView;
    private View mSwapOverlapView;
    private LinearLayout mRatioAndBgLayout;
    private TextView mPositionButton;
    private View mImageControls;
    private View mImageDeleteButton;
    private ViewGroup mEditTextLayout;
    private EditText mEditText;
    private CircularProgressView mLoadingView;
    private TextView mSwapToast;
    private View mSaveButton;
    /**
     * The photos the current picture was built from. It is refreshed after a delete, so a rebuild
     * or a saved state uses the photos that remain.
     */
    private ArrayList<String> mPaths;
    private String storeAutoShowName;
    /**
     * -1 means no store item; any type other than 0, 1 or 2 opens no panel.
     */
    private int storeAutoShowType = -1;
    /**
     * False while loadPictures rebuilds the picture. It becomes true at the first
     * setProgressVisible(true) after each build and gates saving and the resume check.
     */
    private boolean picturesReady;
    /**
     * One shared instance, so removeCallbacks can cancel a hide that is still pending before a new
     * one is posted.
     */
    private final Runnable hideSwapToastRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisible(mSwapToast, false);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return new ImageEditPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_edit;
    }

    @Override
    protected String getTagName() {
        return "ImageEditActivity";
    }

    private ImageEditPresenter getEditPresenter() {
        return (ImageEditPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already called finish(). None of the views below are looked up, which
        // is why onDestroy checks mSwapToast for null.
        if (destroyed) {
            return;
        }
        mItemView = (ItemView) findViewById(R.id.item_view);
        mEditLayoutView = (EditLayoutView) findViewById(R.id.edit_layout);
        mEditToolsMenu = (EditToolsMenuLayout) findViewById(R.id.edit_tools_menu);
        mPreviewLayout = findViewById(R.id.preview_layout);
        mBackgroundView = findViewById(R.id.background_view);
        mSwapOverlapView = findViewById(R.id.swap_overlap_view);
        mRatioAndBgLayout = (LinearLayout) findViewById(R.id.ratio_and_bg_layout);
        mPositionButton = (TextView) findViewById(R.id.btn_position);
        mImageControls = findViewById(R.id.image_controls_layout);
        mImageDeleteButton = findViewById(R.id.btn_image_delete);
        mEditTextLayout = (ViewGroup) findViewById(R.id.edit_text_layout);
        mEditText = (EditText) findViewById(R.id.edittext_input);
        mLoadingView = (CircularProgressView) findViewById(R.id.loading_progress);
        mSwapToast = (TextView) findViewById(R.id.swap_toast_message);
        mSaveButton = findViewById(R.id.btn_edit_save);

        mItemView.setCallback(this);
        // Every control of the screen goes to this one onClick, behind the same click filter.
        for (int id : new int[]{R.id.btn_position, R.id.btn_edit_back, R.id.btn_edit_save, R.id.btn_strip_ratio,
                R.id.btn_strip_background, R.id.btn_image_replace, R.id.btn_image_flip_h,
                R.id.btn_image_flip_v, R.id.btn_image_rotate, R.id.btn_image_filter,
                R.id.btn_image_delete, R.id.btn_text_done}) {
            findViewById(id).setOnClickListener(this);
        }

        Intent intent = getIntent();
        // The saved state wins over the intent, because deletes and replaces may have changed the
        // photos since the screen was started.
        mPaths = savedInstanceState != null ? savedInstanceState.getStringArrayList(KEY_PATHS) : null;
        if (mPaths == null) {
            mPaths = intent.getStringArrayListExtra(KEY_PATHS);
        }
        // Read only on first creation. showStoreItem also removes these extras from the intent
        // after use, so the panel opens once.
        if (savedInstanceState == null && intent.hasExtra("STORE_AUTOSHOW_NAME")) {
            storeAutoShowName = intent.getStringExtra("STORE_AUTOSHOW_NAME");
            storeAutoShowType = intent.getIntExtra("STORE_AUTOSHOW_TYPE", -1);
        }
        Logger.info(getTagName(), "paths=" + mPaths + ", fastCollage=" + intent.getBooleanExtra("EXTRA_KEY_FAST_COLLAGE", false));
        if (mPaths == null || mPaths.isEmpty()) {
            // Shows a toast and forces an exit, which never shows the prompt.
            onNoImagesLeft();
            return;
        }
        loadPictures(mPaths);
    }

    /**
     * Builds the picture from the photos; the presenter reports back when they are in place.
     */
    private void loadPictures(ArrayList<String> paths) {
        // The picture is built from a copy, so later changes to the caller's list do not change
        // it.
        mPaths = new ArrayList<>(paths);
        picturesReady = false;
        showProgress();
        // The tools and the photo bar stay off until setProgressVisible(true) turns them on again.
        mEditToolsMenu.setToolsEnabled(false);
        showImageControls(false);
        getEditPresenter().applyCrop(mPaths, ViewUtils.getEditAreaRect(this), null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter's check runs only on a built picture, never on items that are still
        // loading.
        if (picturesReady) {
            getEditPresenter().checkEmptyGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to mPaths before the container item exists, for example while the first build
        // is still running.
        ArrayList<String> paths = ItemUtils.getContainerItem() != null
                ? ItemUtils.getContainerItem().getImagePaths() : mPaths;
        outState.putStringArrayList(KEY_PATHS, paths);
    }

    @Override
    protected void onDestroy() {
        if (mSwapToast != null) {
            // Removed before super.onDestroy so a pending hide never runs on a destroyed screen.
            mSwapToast.removeCallbacks(hideSwapToastRunnable);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MenuEvent event) {
        // The menu id is appended to the log key, for example "ImageEdit:Menu3".
        ActionLogUtils.log("ImageEdit:Menu" + event.getMenuId());
        getEditPresenter().onMenuClicked(event);
    }

    /**
     * A panel changed the picture.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        requestRender();
    }

    @Override
    public void onClick(View v) {
        // Its own key: the menus these buttons open check "sclick:button-click" again.
        if (!ClickFilter.isClickAllowed("sclick:edit-control")) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_edit_back:
                Logger.info("TesterLog-Image Edit", "back button");
                // An unedited picture leaves at once, through the forced exit; an edited one shows
                // the prompt first.
                exitHelper.exit(this, !ItemUtils.isEdited());
                break;
            case R.id.btn_edit_save:
                saveImage();
                break;
            case R.id.btn_position:
                // The presenter's own listener of the fit/original button.
                getEditPresenter().getPositionButtonListener().onClick(v);
                break;
            case R.id.btn_strip_ratio:
                // The strip buttons send the same ids through onMenuClicked that a MenuEvent from
                // the tool menu carries, so the presenter handles them in one place.
                dispatchMenu(1);
                break;
            case R.id.btn_strip_background:
                dispatchMenu(4);
                break;
            case R.id.btn_image_replace:
                showFragment(ImageGalleryFragment.class, new BundleBuilder()
                        .putInt(ImageGalleryFragment.KEY_MODE, ImageGalleryFragment.MODE_REPLACE).build(), false, true);
                break;
            case R.id.btn_image_flip_h:
                getEditPresenter().flipHorizontal();
                break;
            case R.id.btn_image_flip_v:
                getEditPresenter().flipVertical();
                break;
            case R.id.btn_image_rotate:
                dispatchMenu(9);
                break;
            case R.id.btn_image_filter:
                dispatchMenu(3);
                break;
            case R.id.btn_image_delete:
                // The last photo cannot be deleted; updateSelectedItem disables the button in that
                // case as well.
                if (ItemUtils.getImageItemCount() > 1) {
                    getEditPresenter().deleteAdjustLayout();
                    showImageControls(false);
                    // Reread from the container after the delete, so the saved state and any
                    // rebuild leave the deleted photo out.
                    mPaths = new ArrayList<>(ItemUtils.getContainerItem().getImagePaths());
                }
                break;
            case R.id.btn_text_done:
                removeFragment(ImageTextFragment.class);
                break;
            default:
                break;
        }
    }

    private void dispatchMenu(int menuId) {
        getEditPresenter().onMenuClicked(new MenuEvent(menuId));
    }

    /**
     * The result screen writes the picture and shows it.
     */
    private void saveImage() {
        // No save before the picture is built, or while the exit prompt is open.
        if (!picturesReady || exitHelper.isBusy()) {
            return;
        }
        Logger.info("TesterLog-Save", "save button");
        ActionLogUtils.log("ImageEdit:Save");
        // No panel stays open and no item stays selected when the result screen takes over.
        FragmentFactory.removeTopFragment(this);
        ItemUtils.clearSelection();
        getEditPresenter().showAdsAfterSave();
        startActivity(new Intent(this, ImageResultActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: the top panel first, then the photo bar. Only when neither
        // is open does it show the exit prompt, even for an unedited picture, unlike the back
        // button.
        if (FragmentFactory.getBackStackCount(this) > 0) {
            super.onBackPressed();
            return;
        }
        if (ViewUtils.isVisible(mImageControls)) {
            showImageControls(false);
            return;
        }
        exitHelper.exit(this, false);
    }

    // ----- what the panels call -----

    /**
     * While a panel previews the picture the touches on it are off.
     */
    public void setPreviewMode(boolean previewMode) {
        mItemView.setReadOnly(previewMode);
        // The save button is hidden for as long as the preview lasts.
        ViewUtils.setVisible(mSaveButton, !previewMode);
    }

    public void setBottomLayoutVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.bottom_layout), visible);
    }

    public void openEditMenu() {
        mEditToolsMenu.setMenuVisible(true);
    }

    /**
     * The pictures of the collage changed: it is built again from them.
     */
    public void applyImageList(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Marked edited, so leaving afterwards asks first.
        ItemUtils.setEdited(true);
        loadPictures(paths);
    }

    public void showProgress() {
        ViewUtils.setVisible(mLoadingView, true);
        mLoadingView.setSpinning(true);
    }

    // ----- EditView -----

    @Override
    public void onNoImagesLeft() {
        DimenUtils.showToast(this, getString(R.string.open_image_failed_hint));
        exitHelper.exit(this, true);
    }

    @Override
    public void onImagesRemoved(ArrayList<String> remainingPaths) {
        DimenUtils.showToast(this, getString(R.string.some_photos_removed_hint));
        // The picture is built again from the photos that are left, with the same loading steps as
        // on start.
        loadPictures(remainingPaths);
    }

    @Override
    public void dismissPopups() {
        showImageControls(false);
        ViewUtils.setVisible(mSwapToast, false);
    }

    @Override
    public void removeFragment(Class cls) {
        // A null class closes whichever panel is on top.
        if (cls != null) {
            FragmentFactory.removeFragment(this, cls);
        } else {
            FragmentFactory.removeTopFragment(this);
        }
    }

    @Override
    public void showFragment(Class cls, Bundle options, boolean fadeIn, boolean fadeOut) {
        // The photo bar is hidden before any panel opens, because showImageControls keeps it
        // hidden while a panel is open.
        showImageControls(false);
        FragmentFactory.show(this, cls, options, fadeIn, fadeOut);
    }

    /**
     * The loading spinner of the picture.
     */
    @Override
    public void dismissProgress() {
        mLoadingView.setSpinning(false);
        ViewUtils.setVisible(mLoadingView, false);
    }

    /**
     * True once the picture is built and can be edited; false while it is built.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        // The tools follow the flag on every call. The one-time steps below run only on the first
        // true after each loadPictures.
        mEditToolsMenu.setToolsEnabled(visible);
        if (visible && !picturesReady) {
            picturesReady = true;
            // The only photo of a picture is the one the photo tools act on.
            if (ItemUtils.isSingleImage() && ItemUtils.getSelectedImageItem() == null) {
                // With a single photo and nothing selected, that photo is selected so the photo
                // tools act on it.
                ItemUtils.selectItem(ItemUtils.getFirstImageItem());
            }
            showStoreItem();
        }
    }

    /**
     * Opens the panel of the item chosen in the store, once.
     */
    private void showStoreItem() {
        // Empty once it has been shown, so later rebuilds open nothing.
        if (TextUtils.isEmpty(storeAutoShowName)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("STORE_AUTOSHOW_NAME", storeAutoShowName);
        // Type 2 opens the collage panel on its tab 2, type 1 the text panel and type 0 the
        // sticker panel. Each gets the item's name in the arguments.
        if (storeAutoShowType == 2) {
            args.putInt(ImageCollageFragment.KEY_TAB, 2);
            showFragment(ImageCollageFragment.class, args, false, true);
        } else if (storeAutoShowType == 1) {
            showFragment(ImageTextFragment.class, args, false, true);
        } else if (storeAutoShowType == 0) {
            showFragment(StickerFragment.class, args, true, true);
            final String packageName = storeAutoShowName;
            // The sticker panel is added by a fragment transaction that may not have run yet, so
            // the lookup waits one turn of the main loop and skips a panel that is not attached.
            mItemView.post(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = FragmentFactory.findFragment(ImageEditActivity.this, StickerFragment.class);
                    if (fragment instanceof StickerFragment && fragment.isAdded()) {
                        ((StickerFragment) fragment).showPackage(packageName);
                    }
                }
            });
        }
        storeAutoShowName = null;
        getIntent().removeExtra("STORE_AUTOSHOW_NAME");
        getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
    }

    @Override
    public void updatePositionButton(int mode) {
        // Mode 7 shows the "original" label; any other mode shows "fit".
        mPositionButton.setText(mode == 7 ? R.string.position_original : R.string.position_fit);
    }

    @Override
    public void setFitSelected(boolean selected) {
        mPositionButton.setSelected(selected);
    }

    @Override
    public void showPositionButton() {
        ViewUtils.setVisible(mPositionButton, true);
    }

    @Override
    public void hidePositionButton() {
        ViewUtils.setVisible(mPositionButton, false);
    }

    @Override
    public void setPositionButtonEnabled(boolean enabled) {
        mPositionButton.setEnabled(enabled);
        // A disabled button is also dimmed to 40%.
        mPositionButton.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * Turning, zooming and moving the selected photo.
     */
    @Override
    public void showExtraPanel() {
        // With no photo selected, the container and its first photo are selected, so the panel has
        // a photo to act on.
        if (ItemUtils.getSelectedImageItem() == null && ItemUtils.getFirstImageItem() != null) {
            ItemUtils.selectItem(ItemUtils.getContainerItem());
            ItemUtils.getContainerItem().selectImageItem(ItemUtils.getFirstImageItem());
        }
        showFragment(ImageRotateFragment.class, null, false, true);
    }

    /**
     * The bar of the selected photo: replace, mirror, turn, filter, delete.
     */
    @Override
    public void showImageControls(boolean show) {
        // Shown only when asked, when a photo is selected and when no panel is open. A true
        // request can therefore still leave the bar hidden.
        boolean visible = show && ItemUtils.getSelectedImageItem() != null
                && FragmentFactory.getBackStackCount(this) == 0;
        ViewUtils.setVisible(mImageControls, visible);
        if (visible) {
            updateSelectedItem(ItemUtils.getSelectedImageItem());
        }
    }

    @Override
    public void updateSelectedItem(ImageItem item) {
        // A null item or a single photo leaves delete disabled and dimmed.
        boolean canDelete = item != null && ItemUtils.getImageItemCount() > 1;
        mImageDeleteButton.setEnabled(canDelete);
        mImageDeleteButton.setAlpha(canDelete ? 1.0f : 0.4f);
    }

    @Override
    public void requestRender() {
        mEditLayoutView.refreshLayout(15);
    }

    @Override
    public void onPositionModeChanged(int mode) {
        // The label is the inverse of the new mode. For example, mode 7 calls
        // updatePositionButton(1), which shows "fit"; any other mode passes 7, which shows
        // "original".
        updatePositionButton(mode == 7 ? 1 : 7);
        requestRender();
    }

    @Override
    public void hideTextControls() {
        ViewUtils.setVisible(mEditTextLayout, false);
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service can be null; the keyboard is then left as it is.
        if (manager != null) {
            manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * The text panel; type 1 types a text, 4 shows the text just selected.
     */
    @Override
    public void showTextPanel(int type) {
        showFragment(ImageTextFragment.class, new BundleBuilder().putInt(MenuEvent.KEY_EXTRA, type).build(), false, true);
    }

    @Override
    public void startTextEditing() {
        TextItem textItem = ItemUtils.getSelectedTextItem();
        // The text box opens only for a selected text while the text panel is present.
        if (textItem != null && FragmentFactory.findFragment(this, ImageTextFragment.class) != null) {
            ViewUtils.setVisible(mEditTextLayout, true);
            mEditText.requestFocus();
        }
    }

    @Override
    public void showGridControls(boolean show) {
        showImageControls(show);
    }

    @Override
    public void onTextEditCanceled() {
        removeFragment(ImageTextFragment.class);
    }

    // ----- ImageEditView -----

    @Override
    public void refreshLayers(int flags) {
        mEditLayoutView.refreshLayout(flags);
    }

    /**
     * The picture's size on screen.
     */
    @Override
    public void setPreviewSize(int width, int height) {
        ViewGroup.LayoutParams params = mPreviewLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        mPreviewLayout.setLayoutParams(params);
    }

    @Override
    public void setLayoutState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEditLayoutView.setLayoutState(state);
            }
        });
    }

    @Override
    public void hidePanels() {
        dismissPopups();
        hideTextControls();
    }

    /**
     * The strip offers the background; the picture's background is always drawn behind it.
     */
    @Override
    public void showBackgroundButton() {
        ViewUtils.setVisible(mBackgroundView, true);
        ViewUtils.setVisible(findViewById(R.id.btn_strip_background), true);
    }

    /**
     * A picked picture is the background already: the strip leaves the background out.
     */
    @Override
    public void hideBackgroundButton() {
        ViewUtils.setVisible(mBackgroundView, true);
        ViewUtils.setVisible(findViewById(R.id.btn_strip_background), false);
    }

    @Override
    public void showEditPanel() {
        openEditMenu();
    }

    @Override
    public void showSavedPaths(ArrayList<String> successfulSavedPaths) {
        applyImageList(successfulSavedPaths);
    }

    /**
     * The strip with the fit/original button, for a single photo in its own frame.
     */
    @Override
    public void setBottomBarVisible(boolean visible) {
        // Like the photo bar, the strip stays hidden while a panel is open.
        ViewUtils.setVisible(mRatioAndBgLayout, visible && FragmentFactory.getBackStackCount(this) == 0);
        // Original mode passes 1 and shows "fit"; otherwise 7 is passed and "original" shows.
        updatePositionButton(ItemUtils.isOriginalMode() ? 1 : 7);
    }

    /**
     * True for a single photo: the single-photo tools.
     */
    @Override
    public void setSingleImageTools(boolean singleImage) {
        // Menu 7 holds the single-photo tools and menu 1 the collage tools; refreshMenu picks
        // between them the same way.
        mEditToolsMenu.showMenu(singleImage ? 7 : 1);
    }

    /**
     * Whether the photo can be switched between fit and original again.
     */
    @Override
    public void setRedoEnabled(boolean enabled) {
        setPositionButtonEnabled(enabled);
    }

    /**
     * More photos can be added.
     */
    @Override
    public void setAddEnabled(boolean enabled) {
        mEditToolsMenu.setAddEnabled(enabled);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        mSaveButton.setEnabled(enabled);
        mSaveButton.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * The hint that a long press swaps two photos, shown for a while on a new collage.
     */
    @Override
    public void showSwapTip() {
        // Needs at least two photos and the "enabledHintDragSwap" preference, which counts as true
        // until it is stored.
        if (ItemUtils.getImageItemCount() > 1
                && AppPreferences.getPreferences(this).getBoolean("enabledHintDragSwap", true)) {
            showSwapToast(R.string.swap_tip);
        }
    }

    private void showSwapToast(int textId) {
        mSwapToast.setText(textId);
        ViewUtils.setVisible(mSwapToast, true);
        // The old hide is cancelled first, so each call keeps the toast up for a full three
        // seconds from the latest call.
        mSwapToast.removeCallbacks(hideSwapToastRunnable);
        mSwapToast.postDelayed(hideSwapToastRunnable, SWAP_TIP_DURATION);
    }

    @Override
    public void hideSwapTip() {
        mSwapToast.removeCallbacks(hideSwapToastRunnable);
        ViewUtils.setVisible(mSwapToast, false);
    }

    @Override
    public void onBackPressedPanel() {
        onBackPressed();
    }

    /**
     * Tells that a photo of the collage could not be read.
     */
    @Override
    public void warnUnloadedPhotos() {
        // Stops at the first photo that fails the check, so the toast shows once however many
        // photos failed.
        for (ImageItem item : ItemUtils.getImageItems()) {
            if (!ItemUtils.isImageItemValid(item)) {
                DimenUtils.showToast(this, getString(R.string.photo_not_loaded_hint));
                return;
            }
        }
    }

    /**
     * Closes the open panels.
     */
    @Override
    public void closeFragment() {
        // Popping after the state was saved would throw IllegalStateException, so the loop stops
        // there. It also stops when a pop removes nothing, so it cannot spin.
        while (FragmentFactory.getBackStackCount(this) > 0 && !getSupportFragmentManager().isStateSaved()) {
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                break;
            }
        }
    }

    @Override
    public void refreshMenu() {
        mEditToolsMenu.showMenu(ItemUtils.isSingleImage() ? 7 : 1);
    }

    /**
     * The photos of the picture changed.
     */
    @Override
    public void onPhotosChanged() {
        mEditLayoutView.updateLayout();
    }

    @Override
    public void resetState() {
        hideTextControls();
        showImageControls(false);
        requestRender();
    }

    @Override
    public void updateView() {
        requestRender();
    }

    // ----- ItemView.ItemViewCallback -----

    @Override
    public void onItemPairSelected(GraphicItem downItem, GraphicItem clickedItem) {
        getEditPresenter().onItemChanged(downItem, clickedItem);
    }

    @Override
    public void onDoubleTapItem(GraphicItem item) {
        getEditPresenter().onItemDoubleClick(item);
    }

    @Override
    public void onDeleteItem(GraphicItem item) {
        getEditPresenter().onItemDeleted(item);
    }

    /**
     * The edit handle of a text opens its editing.
     */
    @Override
    public void onEditItem(GraphicItem item) {
        // Only texts have this handle action; other items are ignored.
        if (ItemUtils.isTextItem(item)) {
            getEditPresenter().onItemDoubleClick(item);
        }
    }

    @Override
    public void onTextWidthChanged(TextItem item) {
        // Marked edited, so leaving asks first.
        ItemUtils.setEdited(true);
        requestRender();
    }

    /**
     * A tap on the item that was already selected.
     */
    @Override
    public void onLongPressItem(GraphicItem item) {
        getEditPresenter().onItemTapped(item);
    }

    @Override
    public void onMirrorItem(GraphicItem item) {
        getEditPresenter().onItemFlipped(item);
    }

    @Override
    public void onItemCleared() {
        getEditPresenter().onCanceledEdit();
        requestRender();
    }

    /**
     * A tap, once it is not a double tap: the selection before and after it.
     */
    @Override
    public void onSwapItems(GraphicItem first, GraphicItem second) {
        getEditPresenter().onItemSwapped(first, second);
        requestRender();
    }

    @Override
    public void onDragEnd() {
        // A finished drag counts as an edit and ends the swap hint at once.
        ItemUtils.setEdited(true);
        hideSwapTip();
        requestRender();
    }

    @Override
    public void onSelectionChanged() {
        requestRender();
    }

    @Override
    public void onLongPressSwap() {
        showImageControls(false);
        // The photo bar gives way to the hint for the drag.
        showSwapToast(R.string.swap_drag_tip);
    }

    @Override
    public void onModeChanged(int mode) {
        getEditPresenter().onModeChanged(mode);
        requestRender();
    }

    @Override
    public View getAnchorView() {
        return mSwapOverlapView;
    }
}
