/*
 * Presenter base for edit screens that act on the one shared container item from ItemManager: it
 * flips, rotates, switches image position modes, applies frames and crops, and refits the display
 * rect through a DisplayRectAdjuster after each change. Most edit methods first call
 * isItemAvailable, which refetches the container when it was null, and end by marking the
 * container changed, refreshing its layout and asking the view to redraw. applyMode is the shared
 * step behind mode switches; it always drops any frame first, so a frame applied later goes
 * through changeImageFrameStatus. applyCrop fits a rect to the chosen ratio, sizes the preview and
 * hands the paths to ItemConfig with this presenter as listener.
 */
package com.jalralin.collagemaker.presenter.base;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.geometry.AspectRatio;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.TemplateDefaults;
import com.jalralin.collagemaker.photoproc.adjust.AdjustDragHelper;
import com.jalralin.collagemaker.photoproc.adjust.DisplayRectAdjuster;
import com.jalralin.collagemaker.photoproc.adjust.LayoutRatioAdjuster;
import com.jalralin.collagemaker.photoproc.adjust.SingleImageAdjuster;
import com.jalralin.collagemaker.photoproc.filter.ISCropFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.ContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.mvp.view.ImageEditView;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.List;

public abstract class BaseImagePresenter<V extends ImageEditView> extends BasePresenter<V>
        implements DisplayRectAdjuster.DisplayRectListener, ItemConfig.ConfigListener {

    /**
     * The shared container, read from ItemManager at construction; it may still be null then, and
     * isItemAvailable repeats the lookup.
     */
    protected ContainerItem layoutItem;

    /**
     * Created with this presenter as its DisplayRectListener; every refit of the display area goes
     * through adjustToDisplayRect on it.
     */
    protected DisplayRectAdjuster frameHelper;

    @Override
    public boolean isActionEnabled() {
        return false;
    }

    /**
     * The BasePresenter constructor runs first, so context is already set when it is passed to
     * DisplayRectAdjuster.create.
     */
    public BaseImagePresenter() {
        layoutItem = (ContainerItem) ItemManager.getInstance().containerItem;
        frameHelper = DisplayRectAdjuster.create(context, this);
    }

    /**
     * Fills layoutItem lazily and reports whether it is a valid container; the edit methods below
     * return early on false, while applyMode relies on layoutItem being set already.
     */
    protected final boolean isItemAvailable() {
        if (layoutItem == null) {
            layoutItem = (ContainerItem) ItemManager.getInstance().containerItem;
        }

        return ItemUtils.isValidContainer(layoutItem);
    }

    @Override
    public final void onSizeChanged(final int width, final int height) {
        Logger.log(getTag(), "processChangedDisplaySize-[width, height]=[" + width + "," + height +
                "]");
        // view is not null-checked here, so this expects an attached view.
        view.setPreviewSize(width, height);
    }

    @Override
    public final void onPhotoLoaded(String path, Rect displayBounds, float ratio) {
        super.onPhotoLoaded(path, displayBounds, ratio);
        // A null bounds rect skips both the refit and the redraw; the base call still runs.
        if (displayBounds != null) {
            frameHelper.adjustToDisplayRect(displayBounds);
            view.updateView();
        }
    }

    @Override
    public final void onPhotoRatioChanged(String path, float ratio) {
        super.onPhotoRatioChanged(path, ratio);
        // The display rect is refitted to the new ratio inside the edit area with a 30 dp value,
        // and the drag helper gets that same rect so its region matches the refitted display.
        Rect displayRect = ViewUtils.getFitRect(ViewUtils.getEditAreaRect(context),
                ratio, DimenUtils.dp2px(context, 30.0F));
        frameHelper.adjustToDisplayRect(displayRect);
        AdjustDragHelper.getInstance(context).setRegionSize(displayRect);
        view.updateView();
    }

    public final void flipHorizontal() {
        if (!isItemAvailable()) {
            return;
        }

        ItemUtils.setEdited(true);
        // When the image is rotated by 90 or 270 degrees the axes are swapped
        if (layoutItem.getImageItem().getRotation() / 90F % 2F == 0F) {
            layoutItem.getImageItem().setFlipHorizontal(!layoutItem.getImageItem().isFlipHorizontal());
        } else {
            layoutItem.getImageItem().setFlipVertical(!layoutItem.getImageItem().isFlipVertical());
        }

        RectF rectF = layoutItem.getImageItem().getBoundsRect();
        // Besides the flag, the container records the flip and the image matrix is mirrored about
        // the centre of its bounds, so the picture flips in place rather than jumping.
        layoutItem.setFlip(-1F, 1F);
        layoutItem.getImageItem().postScale(-1F, 1F, rectF.left + rectF.width() / 2,
                rectF.top + rectF.height() / 2);
        layoutItem.setChanged(true);
        layoutItem.refreshLayout();
        view.updateView();
    }

    public final void flipVertical() {
        if (!isItemAvailable()) {
            return;
        }

        ItemUtils.setEdited(true);
        // When the image is rotated by 90 or 270 degrees the axes are swapped
        if (layoutItem.getImageItem().getRotation() / 90F % 2F == 0F) {
            layoutItem.getImageItem().setFlipVertical(!layoutItem.getImageItem().isFlipVertical());
        } else {
            layoutItem.getImageItem().setFlipHorizontal(!layoutItem.getImageItem().isFlipHorizontal());
        }

        RectF rectF = layoutItem.getImageItem().getBoundsRect();
        // Same steps as flipHorizontal with the y factor negated instead of x.
        layoutItem.setFlip(1F, -1F);
        layoutItem.getImageItem().postScale(1F, -1F, rectF.left + rectF.width() / 2,
                rectF.top + rectF.height() / 2);
        layoutItem.setChanged(true);
        layoutItem.refreshLayout();
        view.updateView();
    }

    public final void rotateTo(float degree) {
        if (!isItemAvailable()) {
            return;
        }
        ItemUtils.setEdited(true);
        ImageItem item = layoutItem.getImageItem();
        // Each call adds to the rotation already there. Exactly 90 (the quarter-turn button)
        // places the photo again at its new rotation; any other value post-rotates it by that
        // amount around the current centre.
        item.addRotation(degree);

        if (degree == 90F) {
            ContainerItem.rotateImageItem(item, degree);
        } else {
            // points[8], points[9] hold the item's center
            item.postRotate(degree, item.points[8], item.points[9]);
        }

        // In single-image original mode the display frame follows the rotation: the current mode
        // is reapplied and the rect is refitted to the rotated image.
        if (ItemUtils.isSingleImage() && ItemUtils.isOriginalMode()) {
            layoutItem.setRotateAngle(degree);
            // Reapplying the current mode resets the frame and image position for the new angle.
            applyMode(ItemUtils.getImageMode());

            Rect displayRect;
            // The ratio uses the total rotation: a 4000x3000 image at 90 or 270 gives 3000/4000 =
            // 0.75, at 0 or 180 it gives 4000/3000 = 1.333; any angle not a multiple of 180, such
            // as 45, also takes the swapped form.
            float ratio = item.getRotation() % 180F != 0?
                    (float) item.getImageHeight() / item.getImageWidth()
                    : (float) item.getImageWidth() / item.getImageHeight();

            displayRect = ViewUtils.getFitRect(ViewUtils.getEditAreaRect(context),
                    ratio, DimenUtils.dp2px(context, 30.0F));
            frameHelper.adjustToDisplayRect(displayRect);
        }
        layoutItem.refreshLayout();
        layoutItem.setChanged(true);

        view.updateView();
    }

    /**
     * Removes the selected image, re-lays out the rest with the default template for the new
     * count, and updates the view's controls to match.
     */
    public final void deleteAdjustLayout() {
        ImageItem item = ItemUtils.getSelectedImageItem();
        // isItemAvailable also fetches layoutItem when the container came after this presenter.
        if (!ItemUtils.isImageItem(item) || !isItemAvailable()) {
            Logger.log(getTag(),
                    "processDeleteAdjustLayout failed: selectedItem is not ImageItem");
            return;
        }

        ItemUtils.setEdited(true);
        // The item is taken out of the layout and the selection cleared before it is released, and
        // selection then points at index 0.
        ItemUtils.removeImageItem(item);
        ItemUtils.clearSelection();
        ItemUtils.releaseImageItem(item);
        layoutItem.setSelectedIndex(0);

        // The number of remaining images keys both the template id and its points.
        int imageCount = ItemUtils.getImageItemCount();
        int drawableId = TemplateDefaults.getDefaultTemplateId(imageCount);
        AppPreferences.setTemplateDrawableId(context, imageCount, drawableId);
        PointF[][] initPoints = TemplateDefaults.getTemplatePoints(imageCount);

        LayoutRatioAdjuster fixRatioAdjuster =
                LayoutRatioAdjuster.create(context);
        fixRatioAdjuster.adjustItemsToLayout(initPoints);

        // With one or no image left, the stored mode is kept only if it is 7 or 1, any other value
        // becomes 1, and the remaining image is refitted on its own.
        if (imageCount <= 1) {
            int mode = AppPreferences.getImagePositionMode(context, imageCount <= 1);
            if (mode != 7 && mode != 1) {
                mode = 1;
            }
            applyMode(mode);
            SingleImageAdjuster singleImageAdjuster =
                    SingleImageAdjuster.create(context, this);
            singleImageAdjuster.adjustSingleImage();
        }

        if (ItemUtils.isOriginalMode()) {
            view.showBackgroundButton();
        } else {
            view.hideBackgroundButton();
        }

        view.onPhotosChanged();
        view.setSingleImageTools(imageCount <= 1);
        view.setBottomBarVisible(ItemUtils.isOriginalMode());
        view.setSaveEnabled(true);
        // Adding stays enabled while the count is below ImageGalleryFragment.MAX_PHOTOS, so
        // deleting from a full layout turns it back on.
        view.setAddEnabled(imageCount < ImageGalleryFragment.MAX_PHOTOS);
        view.refreshLayers(1);
    }

    /**
     * Switching mode always drops any frame (index 0, scale 0.75) first. Mode 7 shows the bottom
     * bar and its background button, every other mode hides the button. Nothing happens without
     * an image item.
     */
    public final void applyMode(int mode) {
        if (layoutItem.getImageItem() != null) {
            layoutItem.setFrameEnabled(false);
            layoutItem.setFrameIndex(0);
            layoutItem.setFrameScale(0.75F);
            // The scale mode goes on the image and into ItemUtils, then updateMatrix rebuilds the
            // image matrix before the layout is refreshed.
            layoutItem.getImageItem().setScaleMode(mode);
            ItemUtils.setImageMode(mode);
            layoutItem.getImageItem().updateMatrix();
            layoutItem.refreshLayout();
            layoutItem.setChanged(true);
            layoutItem.resetImagePosition();

            boolean enabled =  7 == mode;
            view.setBottomBarVisible(enabled);
            if (enabled) {
                view.showBackgroundButton();
            } else {
                view.hideBackgroundButton();
            }

            view.updateView();
        }
    }

    /**
     * Switches to mode, persists it, and fits the display rect inside rect: mode 7 uses the
     * selected image's own width/height, mode 1 uses the saved layout ratio, and any other mode
     * keeps 1.0.
     */
    public void loadPhotoGrid(Rect rect, int mode) {
        if (!isItemAvailable()) {
            return;
        }

        // For mode 1, saved border and corner levels come back; -1 is treated as unset, and the
        // corner level is applied only when a border level was also saved.
        if (mode == 1) {
            int borderLevel = ItemUtils.getSavedBorderLevel(context);
            int cornerLevel = ItemUtils.getSavedCornerLevel(context);
            if (borderLevel != -1) {
                layoutItem.setBorderLevel(borderLevel);
                if (cornerLevel != -1) {
                    layoutItem.setCornerLevel(cornerLevel);
                }
            }
        }

        applyMode(mode);
        AppPreferences.setImagePositionMode(context, mode);

        float ratio = 1.0F;
        if (mode == 7) {
            ImageItem item = ItemUtils.getSelectedImageItem();
            if (ItemUtils.isImageItem(item)) {
                item.setRotation(0.0F);
                // Rotation and flips are cleared and the base rotation is set to the negated
                // background rotation, e.g. a background at 90 gives -90.
                item.setBaseRotation((-layoutItem.getBackgroundItem().getRotation()));
                item.setFlipHorizontal(false);
                item.setFlipVertical(false);
                item.updateMatrix();
                layoutItem.setChanged(true);
                // Example: a 1920x1080 image gives 1920/1080 = 1.778; without a selected image the
                // ratio stays 1.0.
                ratio = (float) item.getImageWidth() / item.getImageHeight();
            }
        } else if (mode == 1){
            layoutItem.setRotateAngle(0.0F);
            ratio = ItemUtils.getLayoutRatio(context, ItemUtils.isSingleImage());
        }

        Rect displayRect = ViewUtils.getFitRect(rect,
                ratio, DimenUtils.dp2px(context, 30.0F));
        frameHelper.adjustToDisplayRect(displayRect);
    }

    @Override
    public final void onImageModeChanged(int mode) {
        view.hidePanels();
        view.closeFragment();
        view.showBackgroundButton();
        view.dismissProgress();
        view.setProgressVisible(false);
        // The single-image tools show only for mode 1, and adding is enabled only below 18.
        view.setSingleImageTools(mode == 1);
        view.setAddEnabled(mode < 18);
    }

    @Override
    public final void preLoadPhotoGrid(boolean center) {
        // A null view skips only the tools menu; the mode is still stored.
        if (view != null) {
            view.setSingleImageTools(center);
        }

        // center chooses which stored mode is read; when it is true, values other than 7 and 1
        // fall back to 1, e.g. a stored 3 becomes 1.
        int mode = AppPreferences.getImagePositionMode(context, center);
        if (center && mode != 7 && mode != 1) {
            mode = 1;
        }

        Logger.log(getTag(), "onPreExecuteLoadPhotoGrid mode = " + mode);
        // Only the mode in ItemUtils is set here; the image itself is not changed.
        ItemUtils.setImageMode(mode);
    }

    @Override
    public final void onModeChanged(int mode) {
        view.setLayoutState(mode);
    }

    @Override
    public final void refreshAllViews() {
        // A detached presenter returns before anything runs, including ItemUtils.refreshItems.
        if (view == null) {
            return;
        }
        // In original mode the bottom bar shows and the background button shows only without a
        // custom background; every other mode hides both.
        if (ItemUtils.isOriginalMode()) {
            view.setBottomBarVisible(true);
            if (ItemUtils.hasCustomBackground()) {
                view.hideBackgroundButton();
            } else {
                view.showBackgroundButton();
            }
        } else {
            view.setBottomBarVisible(false);
            view.hideBackgroundButton();
        }
        ItemUtils.refreshItems();
        view.resetState();
        view.setProgressVisible(true);
        view.hideSwapTip();
        view.showSwapTip();
        view.warnUnloadedPhotos();
        view.onPhotosChanged();
        view.updateView();
    }

    /**
     * Works out the display ratio, sizes the preview to the fitted rect and starts loading through
     * the shared ItemConfig with this presenter as listener.
     */
    public final void applyCrop(List<String> paths, Rect rect,
                                PointF[][] pointFs, ISCropFilter filter) {
        ItemConfig config = ItemConfig.getInstance(context);
        // The saved layout ratio is the default; only a single path in stored mode 7 replaces it
        // below.
        float ratio = ItemUtils.getLayoutRatio(context, paths != null && paths.size() == 1);
        if ((paths != null && paths.size() == 1)
                && (AppPreferences.getImagePositionMode(context, true) == 7)) {
            String path = paths.get(0);
            // An empty path stays empty; any other is parsed as a Uri and resolved to a file path
            // before its size is read.
            if (TextUtils.isEmpty(path)) {
                path = "";
            } else {
                final Uri imageUri = Uri.parse(path);
                path = DimenUtils.getPathFromUri(imageUri);
            }
            AspectRatio aspectRatio = BitmapUtils.getImageSize(path);
            ImageItem item = ItemUtils.getSelectedImageItem();
            Logger.log("BaseImagePresenter", "item=" + item + ", path=" + path
                    + ", filter=" + filter + ", size=" + aspectRatio);
            // Three cases: a crop filter with an existing item uses the crop ratio; no filter and
            // no item uses the file's own size; no filter with an item uses the item's
            // width/height. A filter without an item keeps the default ratio.
            if (filter != null && ItemUtils.isImageItem(item)) {
                ratio = filter.getCropRatio();
                Logger.log(getTag(), "对原图Crop，比例就是Crop之后的宽高比" +
                        "\ncase-从编辑到Crop界面，打勾或者打叉回到编辑页做一些处理, ratio=" + ratio);
            } else if (filter == null && !ItemUtils.isImageItem(item)) {
                ratio = BitmapUtils.getRatio(aspectRatio);
                Logger.log(getTag(), "获取原始图片的宽高比" +
                        "\ncase-从首页选了一张图做原图模式, ratio=" + ratio);
            } else if (filter == null && ItemUtils.isImageItem(item)) {
                ratio = (float) item.getImageWidth() / item.getImageHeight();
                // NaN comes from 0/0 when the item has no size yet, so the file's size is used
                // instead.
                if (Float.isNaN(ratio)) {
                    ratio = BitmapUtils.getRatio(aspectRatio);
                }
                Logger.log(getTag(), "获取Item本身的宽高比" +
                        "\ncase-从结果页返回编辑页, ratio=" + ratio);

            }
            // Uncropped ratios are inverted when the rotation is not a multiple of 180, e.g. 1.5
            // becomes 0.667 at 90 degrees; a crop ratio is kept as it is.
            if (ItemUtils.isImageItem(item) &&
                    (item.getRotation() % 180F != 0F) && filter == null) {
                ratio = 1 / ratio;
                Logger.log(getTag(), "1.0F / ratio = " + ratio);
            }
        }

        Rect displayed = ViewUtils.getFitRect(rect, ratio,
                DimenUtils.dp2px(context, 30.0F));
        if (view != null) {
            // The picture is sized to the fitted rect before the images load.
            view.setPreviewSize(displayed.width(), displayed.height());
        }
        config.setCropFilter(filter);
        config.loadImages(paths, pointFs, config.getDisplaySize(displayed.width(), displayed.height()), this);
    }

    /**
     * Puts the layout into framed state: a square display rect, mode 7 switched to 1, pre-frame
     * border settings saved, then the frame applied.
     */
    public void applyFrameWithRatio(Rect rect, int frame, float ratio) {
        if (rect == null || frameHelper == null || !isItemAvailable()) {
            return;
        }

        // The layout ratio is saved as 1.0 and the rect fitted square whatever ratio is passed;
        // ratio only reaches the frame scale.
        ItemUtils.setLayoutRatio(context, 1.0F,
                ItemUtils.isSingleImage());
        Rect displayRect = ViewUtils.getFitRect(rect, 1F,
                DimenUtils.dp2px(context, 30.0F));

        if (layoutItem.getLayoutMode() == 7) {
            layoutItem.setLayoutMode(1);
            layoutItem.getImageItem().updateMatrix();
        }

        // Border and corner are saved only when not already in frame mode, so moving between
        // frames keeps the pre-frame values that loadPhotoGrid restores for mode 1.
        if (!layoutItem.isFrameMode()) {
            ItemUtils.saveBorderSettings(context, layoutItem.getBorderWidth(),
                    layoutItem.getCornerLevel());
        }
        layoutItem.setChanged(true);

        layoutItem.setCornerLevel(-1);
        layoutItem.setBorderLevel(4);
        // In single-image original mode the photo also switches to mode 1 and that mode is
        // persisted.
        if (ItemUtils.isSingleImage() &&
                (ItemUtils.isOriginalMode())) {
            applyMode(1);
            AppPreferences.setImagePositionMode(context, 1);
        }

        frameHelper.adjustToDisplayRect(displayRect);
        changeImageFrameStatus(frame, ratio);
        view.refreshLayers(3);
    }

    /**
     * Stores the frame index and scale and applies the frame ratio; the bottom bar and background
     * button are always hidden afterwards.
     */
    public void changeImageFrameStatus(int frame, float ratio) {
        if (!isItemAvailable()) {
            Logger.log("BaseImagePresenter", "changeImageFrameStatus failed!");
            return;
        }

        // A frame above 0 sets layout mode 2 unless it is already 2 with scale times base scale
        // within 1e-5 of the fit scale; e.g. 1.0 x 0.5 against a fit scale of 0.5 is left alone,
        // against 0.6 mode 2 is set again.
        if (frame > 0) {
            boolean needSetMode = false;

            if (layoutItem.getLayoutMode() != 2) {
                needSetMode = true;
            } else {
                float imageRatio = layoutItem.getScale() * layoutItem.getBaseScale();

                if (Math.abs(imageRatio - layoutItem.getFitScale()) > 1e-05) {
                    needSetMode = true;
                }
            }
            if (needSetMode) {
                layoutItem.setLayoutMode(2);
            }
        }

        // Frame 0 skips the mode check but still stores index and scale.
        layoutItem.setFrameIndex(frame);
        layoutItem.setFrameScale(ratio);
        layoutItem.setCornerLevel(layoutItem.getCornerLevel());
        layoutItem.updateLayoutBounds();
        layoutItem.applyFrameRatio(ratio);
        layoutItem.setChanged(true);
        view.setBottomBarVisible(false);
        view.hideBackgroundButton();
        view.updateView();
    }

}
