/*
 * Drives the main edit screen. Menu events are mapped to the fragment or panel to open. Selection,
 * tap, double-tap, swap, delete and flip events on graphic items become changes to which controls
 * the view shows. Items are read and changed mostly through ItemUtils statics and the inherited
 * layoutItem, and most changes end with a render request. Menu id 16 switches the grid between
 * position modes 1 and 7, while a double-tap on a grid moves the selected image between modes 1
 * and 2.
 */
package com.jalralin.collagemaker.mvp.image;

import android.view.View;

import com.jalralin.baseutils.log.BundleBuilder;
import com.jalralin.baseutils.log.ClickFilter;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.event.MenuEvent;
import com.jalralin.collagemaker.presenter.base.BaseImagePresenter;
import com.jalralin.collagemaker.mvp.imageview.EditView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.utils.EventTracker;
import com.jalralin.collagemaker.utils.UrlUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;

public final class ImageEditPresenter extends BaseImagePresenter<EditView> {
    @Override
    public final String getPresenterName() {
        return "ImageEditPresenterImpl";
    }

    @Override
    public final boolean isFrameDisabled() {
        // Every call resets the shared ItemConfig before delegating, so this check has side
        // effects.
        ItemConfig.getInstance(this.context).reset();
        return super.isFrameDisabled();
    }

    /**
     * Compares the path count before and after removeInvalidPaths. None left calls onNoImagesLeft,
     * fewer calls onImagesRemoved with the remaining paths, and an unchanged count does nothing;
     * for example 4 paths with 1 invalid gives onImagesRemoved with 3.
     */
    public final void checkEmptyGallery() {
        if (isItemAvailable()) {
            ArrayList<String> paths = this.layoutItem.getImagePaths();
            int size = paths.size();
            UrlUtils.removeInvalidPaths(paths);
            if (paths.size() == 0) {
                this.view.onNoImagesLeft();
            } else if (paths.size() < size) {
                this.view.onImagesRemoved(paths);
            }
        }
    }

    public final void onMenuClicked(MenuEvent menuEvent) {
        // Popups are dismissed on every call, even when the click is then ignored.
        this.view.dismissPopups();
        // A null event, a click ClickFilter rejects, or a state where editing is not allowed gives
        // -1, which matches no branch.
        int menuId = (menuEvent != null && ClickFilter.isClickAllowed("sclick:button-click") && ItemUtils.isEditingAllowed()) ? menuEvent.getMenuId() : -1;
        // Ids map as follows: 1 ratio, 2 collage with the event's args, 3 filter, 4 background, 5
        // sticker, 6 text, 7 doodle, 8 frame, 9 the extra panel, 10 gallery in add mode, 11 filter
        // in adjust mode, 16 grid position toggle. Any other id does nothing.
        if (menuId != 1) {
            if (menuId == 2) {
                this.view.showFragment(ImageCollageFragment.class, menuEvent.getArgs(), false, true);
            } else if (menuId == 3) {
                this.view.showFragment(ImageFilterFragment.class, null, false, true);
            } else if (menuId == 4) {
                this.view.showFragment(ImageBackgroundFragment.class, null, false, false);
            } else if (menuId == 5) {
                this.view.showFragment(StickerFragment.class, null, true, true);
            } else if (menuId == 6) {
                this.view.removeFragment(null);
                // The current fragment is removed first, then the text fragment opens with the
                // event's args.
                this.view.showFragment(ImageTextFragment.class, menuEvent.getArgs(), false, true);
            } else if (menuId == 7) {
                this.view.showFragment(ImageDoodleFragment.class, null, false, true);
            } else if (menuId == 8) {
                this.view.showFragment(ImageFrameFragment.class, null, false, true);
            } else if (menuId != 9) {
                if (menuId == 10) {
                    this.view.showFragment(ImageGalleryFragment.class, new BundleBuilder().putInt(ImageGalleryFragment.KEY_MODE, ImageGalleryFragment.MODE_ADD).build(), false, true);
                } else if (menuId == 11) {
                    this.view.showFragment(ImageFilterFragment.class, new BundleBuilder().putFlag("Key.Adjust.Mode").build(), false, true);
                } else if (menuId == 16) {
                    // Needs a selected image; without one, id 16 does nothing.
                    ImageItem imageItem = ItemUtils.getSelectedImageItem();
                    if (imageItem != null) {
                        String mode = AppState.isCollageMode() ? ":CollageMode" : ":EditMode";
                        // In original mode, or when the image is in position mode 7, the grid
                        // reloads with mode 1 and the button shows 7. Otherwise it reloads with 7
                        // and the button shows 1; for example an image at mode 2 outside collage
                        // mode goes to 7 and logs "Original:EditMode".
                        if (ItemUtils.isOriginalMode() || imageItem.getPositionMode() == 7) {
                            loadPhotoGrid(ViewUtils.getEditAreaRect(this.context), 1);
                            this.view.updatePositionButton(7);
                            this.view.setFitSelected(true);
                            EventTracker.logEvent(CollageMakerApplication.getContext(), "ImageEdit", "Edit", "Fit" + mode);
                        } else {
                            loadPhotoGrid(ViewUtils.getEditAreaRect(this.context), 7);
                            this.view.updatePositionButton(1);
                            this.view.setFitSelected(false);
                            EventTracker.logEvent(CollageMakerApplication.getContext(), "ImageEdit", "Edit", "Original" + mode);
                        }
                    }
                }
            } else this.view.showExtraPanel();
        } else this.view.showFragment(ImageRatioFragment.class, null, false, false);
    }

    public final void onRefreshPanel() {
        if (isItemAvailable()) {
            ImageItem imageItem = this.layoutItem.getSelectedImageItem();
            this.view.showImageControls(false);
            this.view.updateSelectedItem(imageItem);
            this.layoutItem.setSelectable(true);
            this.layoutItem.setEditable(true);
            this.view.requestRender();
        }
    }

    /**
     * A new listener bound to this presenter is created on each call.
     */
    public final View.OnClickListener getPositionButtonListener() {
        return new PositionButtonClickListener(this);
    }

    private void toggleGridMode(boolean showControls) {
        ImageItem imageItem = ItemUtils.getSelectedImageItem();
        if (imageItem != null) {
            // Images in the default position get 1 in single image mode and 2 otherwise. Any other
            // image at mode 2 goes to 1, and any other mode goes to 2, so 7 becomes 2.
            int mode = imageItem.isDefaultPosition() ? ItemUtils.isSingleImageMode() ? 1 : 2 : imageItem.getPositionMode() == 2 ? 1 : 2;
            imageItem.setPositionMode(mode);
            imageItem.applyPositionMode();
            // True, the double-click path, shows the image controls; false reports the new mode to
            // the view instead.
            if (showControls) {
                this.view.showImageControls(true);
            } else {
                this.view.onPositionModeChanged(mode);
            }
            this.view.requestRender();
        }
    }

    public final void onItemChanged(GraphicItem previousItem, GraphicItem newItem) {
        // Leaving a grid for any non-grid item hides the image controls. Otherwise, leaving a text
        // item for a non-null, non-text item hides the text controls.
        if (ItemUtils.isGridContainer(previousItem) && !ItemUtils.isGridContainer(newItem)) {
            this.view.showImageControls(false);
        } else if (ItemUtils.isTextItem(previousItem) && newItem != null && !ItemUtils.isTextItem(newItem)) {
            this.view.hideTextControls();
        }
        // Touching a sticker on the picture closes the sticker panel, whatever was selected before.
        if (ItemUtils.isStickerItem(newItem)) {
            this.view.removeFragment(StickerFragment.class);
        }
    }

    public final void onItemDeleted(GraphicItem graphicItem) {
        // Items that are not deletable are ignored. After removal the selection is cleared and the
        // text controls are hidden, whatever kind the item was.
        if (ItemUtils.isDeletable(graphicItem)) {
            ItemUtils.removeItem(graphicItem);
            ItemUtils.clearSelection();
            this.view.hideTextControls();
            this.view.requestRender();
        }
    }

    public final void onItemFlipped(GraphicItem graphicItem) {
        // Only stickers flip, and the layout is marked changed along with the toggle.
        if (isItemAvailable() && ItemUtils.isStickerItem(graphicItem)) {
            graphicItem.setFlipped(!graphicItem.isFlipped());
            this.layoutItem.setChanged(true);
            this.view.requestRender();
        }
    }

    public final void onItemDoubleClick(GraphicItem graphicItem) {
        // Text is checked first and returns, so a text double-click never reaches the grid toggle.
        if (ItemUtils.isTextItem(graphicItem)) {
            this.view.hideTextControls();
            this.view.showTextPanel(1);
            Logger.log("ImageEditPresenterImpl", "对Text双击");
            this.view.startTextEditing();
            return;
        }
        if (ItemUtils.isGridContainer(graphicItem)) {
            Logger.log("ImageEditPresenterImpl", "对GridContainerItem双击");
            toggleGridMode(true);
        }
    }

    public final void onItemSwapped(GraphicItem previousItem, GraphicItem newItem) {
        // Grid controls are shown for a grid; for anything else the image controls are hidden.
        if (ItemUtils.isGridContainer(newItem)) {
            this.view.showGridControls(true);
        } else {
            this.view.showImageControls(false);
        }
        // Moving to a text item from a non-text one opens text panel 4.
        if (!ItemUtils.isTextItem(previousItem) && ItemUtils.isTextItem(newItem)) {
            this.view.showTextPanel(4);
        }
        // Leaving a text item for a different non-text item removes the selected text item when it
        // holds no text. Its edit is ended if it exists, and the text UI is closed.
        if (previousItem != newItem && ItemUtils.isTextItem(previousItem) && !ItemUtils.isTextItem(newItem)) {
            TextItem textItem = ItemUtils.getSelectedTextItem();
            if (!ItemUtils.hasText(this.context, textItem)) {
                ItemUtils.removeItem(textItem);
            }
            if (textItem != null) {
                ItemManager.getInstance().endTextEdit();
            }
            this.view.hideTextControls();
            this.view.onTextEditCanceled();
            Logger.log("TesterLog-Text", "单击预览界面取消Text编辑");
        }
        GraphicItem current = ItemUtils.getSelectedItem();
        // When a sticker is the new item, the currently selected item is marked selected again.
        if (ItemUtils.isStickerItem(newItem)) {
            if (current != null) {
                current.setSelected(true);
            }
        }
    }

    public final void onItemTapped(GraphicItem graphicItem) {
        // Tapping a grid shows the image controls, and tapping an empty item clears the selection.
        // A text tap is handled separately and ends any text edit.
        if (ItemUtils.isGridContainer(graphicItem)) {
            this.view.showImageControls(true);
        } else if (ItemUtils.isEmptyItem(graphicItem)) {
            ItemUtils.clearSelection();
        }
        if (ItemUtils.isTextItem(graphicItem)) {
            this.view.hideTextControls();
            ItemManager.getInstance().endTextEdit();
        }
    }

    public final void onCanceledEdit() {
        // Image controls are hidden only in a multi-image grid layout, not in single image or free
        // layout mode.
        if (!ItemUtils.isSingleImageMode() && !ItemUtils.isFreeLayoutMode()) {
            this.view.showImageControls(false);
        }
    }
}
