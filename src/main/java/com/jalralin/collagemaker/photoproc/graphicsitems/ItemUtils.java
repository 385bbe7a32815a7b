package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.jalralin.baseutils.geometry.ItemMatrixInfo;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.TemplateDefaults;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Questions and small actions on the picture being edited, over ItemManager and its grid.
 */
public final class ItemUtils {
    /** Set while a cell edge is being dragged. */
    public static boolean isAdjustDragging;
    private static int sImageMode = 2;
    private static boolean sEdited;
    private static boolean sLoading;
    private static final String KEY_LAYOUT_RATIO = "LayoutRatio";
    private static final String KEY_SINGLE_LAYOUT_RATIO = "SingleLayoutRatio";
    private static final String KEY_SAVED_BORDER_LEVEL = "SavedBorderLevel";
    private static final String KEY_SAVED_CORNER_LEVEL = "SavedCornerLevel";
    /** Edge points closer than this to the view's border (in percent) lie on it. */
    private static final float EDGE_TOLERANCE = 0.5f;
    private static final RectF sClipRect = new RectF();

    private ItemUtils() {
    }

    // ----- items -----

    public static ItemManager getInstance() {
        return ItemManager.getInstance();
    }

    public static ContainerItem getContainerItem() {
        return ItemManager.getInstance().containerItem;
    }

    public static GraphicItem getSelectedItem() {
        return ItemManager.getInstance().getSelectedItem();
    }

    /**
     * The grid's selected photo, or null.
     */
    public static ImageItem getSelectedImageItem() {
        ContainerItem container = getContainerItem();
        return container != null ? container.getSelectedImageItem() : null;
    }

    /**
     * The photo edits apply to: the selected one, or the only one.
     */
    public static ImageItem getCurrentItem() {
        ContainerItem container = getContainerItem();
        if (container == null) {
            return null;
        }
        ImageItem item = container.getSelectedImageItem();
        return item != null || container.getImageItems().size() != 1 ? item : container.getImageItems().get(0);
    }

    public static ImageItem getFirstImageItem() {
        List<ImageItem> items = getImageItems();
        return items.isEmpty() ? null : items.get(0);
    }

    public static List<ImageItem> getImageItems() {
        ContainerItem container = getContainerItem();
        return container != null ? container.getImageItems() : Collections.<ImageItem>emptyList();
    }

    public static int getImageItemCount() {
        return getImageItems().size();
    }

    public static List<GraphicItem> getTextItems() {
        return new ArrayList<GraphicItem>(ItemManager.getInstance().textItems);
    }

    public static List<GraphicItem> getStickerItems() {
        return new ArrayList<GraphicItem>(ItemManager.getInstance().emojiItems);
    }

    public static DoodleItem getDoodleItem() {
        for (GraphicItem item : ItemManager.getInstance().items) {
            if (item instanceof DoodleItem) {
                return (DoodleItem) item;
            }
        }
        return null;
    }

    public static TextItem getSelectedTextItem() {
        GraphicItem item = getSelectedItem();
        return item instanceof TextItem ? (TextItem) item : null;
    }

    public static TranslucentImageItem getTranslucentItem() {
        return ItemManager.getInstance().translucentItem;
    }

    public static BackgroundItem getBackgroundItem() {
        ContainerItem container = getContainerItem();
        return container != null ? container.getBackgroundItem() : null;
    }

    /**
     * The photos of the free-style layout, in drawing order.
     */
    public static List<FreeItem> getFreeItems() {
        List<FreeItem> freeItems = new ArrayList<>();
        for (GraphicItem item : ItemManager.getInstance().items) {
            if (item instanceof FreeItem) {
                freeItems.add((FreeItem) item);
            }
        }
        return freeItems;
    }

    /**
     * The filter settings of the selected free photo, else of the current grid photo.
     */
    public static FilterProperty getFilterProperty() {
        GraphicItem selected = getSelectedItem();
        if (selected instanceof FreeItem) {
            return ((FreeItem) selected).getFilter().getProperty();
        }
        ImageItem item = getCurrentItem();
        return item != null && item.getFilter() != null ? item.getFilter().getProperty() : null;
    }

    // ----- kinds -----

    public static boolean isContainerItem(GraphicItem item) {
        return item instanceof ContainerItem;
    }

    public static boolean isGridContainer(GraphicItem item) {
        return isContainerItem(item);
    }

    public static boolean isImageItem(GraphicItem item) {
        return item instanceof ImageItem && !(item instanceof BaseBackgroundItem);
    }

    public static boolean isTextItem(GraphicItem item) {
        return item instanceof TextItem;
    }

    public static boolean isStickerItem(GraphicItem item) {
        return item instanceof StickerItem;
    }

    public static boolean isDoodleItem(GraphicItem item) {
        return item instanceof DoodleItem;
    }

    public static boolean isLayerItem(GraphicItem item) {
        return item instanceof LayerItem;
    }

    public static boolean isTranslucentItem(GraphicItem item) {
        return item instanceof TranslucentImageItem;
    }

    /**
     * Nothing, or a text with no text in it.
     */
    public static boolean isEmptyItem(GraphicItem item) {
        return item == null || (item instanceof TextItem && ((TextItem) item).getText().trim().length() == 0);
    }

    public static boolean isDeletable(GraphicItem item) {
        return item instanceof TextItem || item instanceof StickerItem;
    }

    // ----- drawing and handles -----

    /**
     * The picture's own area; nothing is drawn outside it. One rect serves every frame.
     */
    public static RectF getClipRect() {
        ContainerItem container = getContainerItem();
        if (container == null || container.getContainerWidth() <= 0 || container.getContainerHeight() <= 0) {
            return null;
        }
        sClipRect.set(0, 0, container.getContainerWidth(), container.getContainerHeight());
        return sClipRect;
    }

    /**
     * Items that another view draws: the swap copy (SwapOverlapView) and, while drawing is on, the
     * doodle (DoodleView).
     */
    public static boolean isHidden(GraphicItem item) {
        return item instanceof TranslucentImageItem || (item instanceof DoodleItem && ((DoodleItem) item).isDoodleEnabled());
    }

    public static boolean hasOverlay(GraphicItem item) {
        return item instanceof ContainerItem;
    }

    public static boolean hasHandles(GraphicItem item) {
        return item instanceof TextItem || item instanceof StickerItem;
    }

    public static boolean isEditable(GraphicItem item) {
        return item instanceof TextItem;
    }

    /**
     * A text snapped to the picture keeps its handles above it.
     */
    public static boolean isCompact(GraphicItem item) {
        return item instanceof TextItem && ((TextItem) item).isVerticalOnly();
    }

    public static boolean hasRotateHandle(GraphicItem item) {
        return item instanceof StickerItem || (item instanceof TextItem && !((TextItem) item).isVerticalOnly());
    }

    public static boolean hasMirrorHandle(GraphicItem item) {
        return item instanceof StickerItem;
    }

    /**
     * True only while something is selected that touches may change.
     */
    public static boolean isTouchEnabled() {
        GraphicItem item = getSelectedItem();
        return item != null && (!(item instanceof ContainerItem) || ((ContainerItem) item).isEditable());
    }

    /**
     * The selected grid photo's zoom; 1 when there is none.
     */
    public static float getZoom() {
        ImageItem item = getSelectedImageItem();
        return item != null ? item.getZoom() : 1.0f;
    }

    /**
     * A touch moved something: the picture has changed.
     */
    public static void setMoving(boolean moving) {
        if (moving) {
            sEdited = true;
        }
    }

    public static boolean isOverlapVisible(TranslucentImageItem item) {
        return item != null && ItemManager.getInstance().items.contains(item);
    }

    // ----- cell edges -----

    /**
     * The number of photos, which keys the template preferences; 0 without a grid.
     */
    public static int getTemplateId() {
        return getImageItemCount();
    }

    /**
     * The space around each cell in pixels.
     */
    public static float getPaddingX(Context context) {
        ContainerItem container = getContainerItem();
        if (container == null) {
            return 0.0f;
        }
        return container.getBorderWidth() * Math.min(container.getContainerWidth(), container.getContainerHeight()) / 100.0f;
    }

    public static float getPaddingY(Context context) {
        return getPaddingX(context);
    }

    /**
     * The space around each cell in percent of the view, across and down.
     */
    public static float getRatioWidth(Context context) {
        ContainerItem container = getContainerItem();
        return container != null ? container.getBorderWidth() : AppPreferences.getCollagePercentageBorder(context);
    }

    public static float getRatioHeight(Context context) {
        return getRatioWidth(context);
    }

    public static boolean canAdjustLeft(ImageItem item) {
        return canAdjust(item, 0, 3, true, 0.0f);
    }

    public static boolean canAdjustTop(ImageItem item) {
        return canAdjust(item, 0, 1, false, 0.0f);
    }

    public static boolean canAdjustRight(ImageItem item) {
        return canAdjust(item, 1, 2, true, 100.0f);
    }

    public static boolean canAdjustBottom(ImageItem item) {
        return canAdjust(item, 3, 2, false, 100.0f);
    }

    /**
     * An edge of a four-cornered cell can be dragged unless it lies on the view's border.
     */
    private static boolean canAdjust(ImageItem item, int from, int to, boolean vertical, float border) {
        if (item == null || !item.isLaidOut()) {
            return false;
        }
        List<PointF> corners = item.getViewPort().getAnchorPoints();
        if (corners == null || corners.size() != 4) {
            return false;
        }
        PointF a = corners.get(from);
        PointF b = corners.get(to);
        float va = vertical ? a.x : a.y;
        float vb = vertical ? b.x : b.y;
        return Math.abs(va - border) > EDGE_TOLERANCE || Math.abs(vb - border) > EDGE_TOLERANCE;
    }

    public static ItemMatrixInfo getLeftHandleInfo(ImageItem item) {
        return handleInfo(item, 3, true);
    }

    public static ItemMatrixInfo getTopHandleInfo(ImageItem item) {
        return handleInfo(item, 0, false);
    }

    public static ItemMatrixInfo getRightHandleInfo(ImageItem item) {
        return handleInfo(item, 1, true);
    }

    public static ItemMatrixInfo getBottomHandleInfo(ImageItem item) {
        return handleInfo(item, 2, false);
    }

    /**
     * The middle of an edge of the cell as drawn (nodes: top, right, bottom, left). The handle
     * picture lies along a horizontal edge, so on a side edge it is turned a quarter more.
     */
    private static ItemMatrixInfo handleInfo(ImageItem item, int edge, boolean side) {
        if (item == null || !item.isLaidOut()) {
            return null;
        }
        List<ItemMatrixInfo> nodes = item.getViewPort().getShapeNodes();
        if (nodes == null || nodes.size() != 4) {
            return null;
        }
        ItemMatrixInfo node = nodes.get(edge);
        return side ? new ItemMatrixInfo(node.getCenter(), node.getRotation() + 90.0f) : node;
    }

    // ----- changes -----

    public static void setItemChanged(boolean changed) {
        ContainerItem container = getContainerItem();
        if (container != null) {
            container.setChanged(changed);
        }
        if (changed) {
            sEdited = true;
        }
    }

    public static void setEdited(boolean edited) {
        sEdited = edited;
    }

    public static boolean isEdited() {
        return sEdited;
    }

    /**
     * Exchanges the photos of two cells; each is then fitted to its new cell.
     */
    public static void swapImageItems(ImageItem first, ImageItem second) {
        if (first == null || second == null || first == second) {
            return;
        }
        first.exchangeContent(second);
        ContainerItem container = getContainerItem();
        if (container != null) {
            List<ImageItem> items = container.getImageItems();
            List<String> paths = container.getImagePaths();
            int a = items.indexOf(first);
            int b = items.indexOf(second);
            if (a >= 0 && b >= 0 && a < paths.size() && b < paths.size()) {
                Collections.swap(paths, a, b);
            }
        }
        first.relayout();
        second.relayout();
        if (container != null) {
            container.refreshBackground();
        }
        setItemChanged(true);
    }

    public static void refreshItems() {
        ItemManager.getInstance().refreshItems();
    }

    /**
     * Selects item; a photo selects its grid with that photo as the grid's selected child. Null
     * selects nothing.
     */
    public static void selectItem(GraphicItem item) {
        ContainerItem container = getContainerItem();
        if (item instanceof ImageItem && !(item instanceof TranslucentImageItem) && container != null
                && container.selectImageItem((ImageItem) item)) {
            ItemManager.getInstance().selectItem(container);
        } else {
            ItemManager.getInstance().selectItem(item);
        }
    }

    public static void clearSelection() {
        ItemManager.getInstance().clearSelection();
    }

    /**
     * No item and no grid photo selected.
     */
    public static void deselectAllItems() {
        clearSelection();
        ContainerItem container = getContainerItem();
        if (container != null) {
            container.setSelectedIndex(-1);
        }
    }

    public static void removeItem(GraphicItem item) {
        ItemManager.getInstance().removeItem(item);
        setItemChanged(true);
    }

    public static void removeImageItem(ImageItem item) {
        ContainerItem container = getContainerItem();
        if (container != null) {
            container.removeImageItem(item);
        }
    }

    /**
     * Frees a removed photo's bitmaps.
     */
    public static void releaseImageItem(ImageItem item) {
        if (item != null) {
            item.release();
        }
    }

    public static void setEditable(boolean editable) {
        ContainerItem container = getContainerItem();
        if (container != null) {
            container.setEditable(editable);
        }
    }

    /**
     * Free-style photos back to their unchanged place and size.
     */
    public static void resetGraphics() {
        for (FreeItem item : getFreeItems()) {
            item.reset();
        }
    }

    // ----- modes and ratios -----

    /**
     * 1: photo fitted in the layout, 2: collage, 7: the photo's own frame.
     */
    public static void setImageMode(int mode) {
        sImageMode = mode;
    }

    public static int getImageMode() {
        return sImageMode;
    }

    public static boolean isSingleImage() {
        return getImageItemCount() == 1;
    }

    public static boolean isSingleImageMode() {
        return isSingleImage();
    }

    /**
     * A single photo shown at its own ratio (original mode); otherwise the layout ratio holds.
     */
    public static boolean hasSingleImage() {
        return isSingleImage() && isOriginalMode();
    }

    /**
     * Single pictures are shown upright in their own frame with a blurred background; they stand
     * for the portrait kind of editing.
     */
    public static boolean isPortrait() {
        return isSingleImage();
    }

    public static boolean isOriginalMode() {
        return sImageMode == 7;
    }

    public static boolean isOriginalPositionMode() {
        ImageItem item = getCurrentItem();
        return item != null && item.getPositionMode() == 7;
    }

    public static boolean isFreeLayoutMode() {
        return AppState.isFreeMode();
    }

    public static boolean isGridLayout() {
        return getContainerItem() != null && !isFreeLayoutMode();
    }

    /**
     * A layout other than the default one for the number of photos was picked in the Layout panel.
     */
    public static boolean isCustomLayout() {
        int count = getImageItemCount();
        return getContainerItem() != null && AppPreferences.getTemplateDrawableId(CollageMakerApplication.getInstance(), count)
                != TemplateDefaults.getDefaultTemplateId(count);
    }

    public static boolean isValidContainer(ContainerItem container) {
        return container != null && !container.getImageItems().isEmpty();
    }

    public static boolean isGridContainerItemValid() {
        return isValidContainer(getContainerItem());
    }

    /**
     * Menus work once the photos are loaded and while no swap is under way.
     */
    public static boolean isEditingAllowed() {
        ContainerItem container = getContainerItem();
        return !sLoading && (container == null || (!container.isSwapping() && !container.isDragging()));
    }

    static void setLoading(boolean loading) {
        sLoading = loading;
    }

    public static boolean hasImageItem() {
        return getCurrentItem() != null;
    }

    public static boolean isFreeItem() {
        return getSelectedItem() instanceof FreeItem;
    }

    /**
     * The current photo could not be read, so it takes no filter.
     */
    public static boolean isItemLocked() {
        ImageItem item = getCurrentItem();
        return item != null && item.isLocked();
    }

    public static boolean isImageItemValid(ImageItem item) {
        return item != null && item.isLaidOut() && BitmapUtils.isValid(item.getBitmap());
    }

    /**
     * Width over height of the photo as shown, turned a quarter when it is turned.
     */
    public static float getImageItemRatio(ImageItem item) {
        if (item == null || item.getImageWidth() <= 0 || item.getImageHeight() <= 0) {
            return 1.0f;
        }
        float ratio = item.getImageWidth() / (float) item.getImageHeight();
        return Math.round(item.getRotation()) % 180 != 0 ? 1.0f / ratio : ratio;
    }

    /**
     * The width over height chosen for the layout (a single photo has its own); 1 until chosen.
     */
    public static float getLayoutRatio(Context context, boolean single) {
        return AppPreferences.getPreferences(context).getFloat(single ? KEY_SINGLE_LAYOUT_RATIO : KEY_LAYOUT_RATIO, 1.0f);
    }

    public static void setLayoutRatio(Context context, float ratio, boolean single) {
        AppPreferences.getPreferences(context).edit()
                .putFloat(single ? KEY_SINGLE_LAYOUT_RATIO : KEY_LAYOUT_RATIO, ratio).apply();
    }

    public static float getDisplayRatio(Context context, boolean grid) {
        return grid ? getLayoutRatio(context, isSingleImage()) : getCanvasRatio();
    }

    /**
     * Width over height of the picture as laid out now; 1 without one.
     */
    public static float getCanvasRatio() {
        ContainerItem container = getContainerItem();
        if (container == null || container.getContainerWidth() <= 0 || container.getContainerHeight() <= 0) {
            return 1.0f;
        }
        return container.getContainerWidth() / (float) container.getContainerHeight();
    }

    /**
     * The ratio to show the picture at: ratio when it is a real one, else the layout's.
     */
    public static float calculateDisplayScale(Context context, float ratio) {
        return ratio > 0.0f && !Float.isNaN(ratio) && !Float.isInfinite(ratio) ? ratio : getLayoutRatio(context, isSingleImage());
    }

    /**
     * How much the blurred background is shrunk before blurring: a single picture's background
     * fills the whole frame, so it is made coarser.
     */
    public static float getBlurScale(Context context, boolean portrait) {
        return portrait ? 0.25f : 0.5f;
    }

    // ----- border -----

    public static int getSavedBorderLevel(Context context) {
        return AppPreferences.getPreferences(context).getInt(KEY_SAVED_BORDER_LEVEL, -1);
    }

    public static int getSavedCornerLevel(Context context) {
        return AppPreferences.getPreferences(context).getInt(KEY_SAVED_CORNER_LEVEL, -1);
    }

    /**
     * Keeps the collage's border before a frame replaces it; loadPhotoGrid puts it back.
     */
    public static void saveBorderSettings(Context context, float padding, int cornerLevel) {
        AppPreferences.getPreferences(context).edit()
                .putInt(KEY_SAVED_BORDER_LEVEL, Math.round(padding))
                .putInt(KEY_SAVED_CORNER_LEVEL, cornerLevel).apply();
    }

    /**
     * The corner rounding 0..1 (the border slider shows a hundred times this).
     */
    public static float getBorderWidth(Context context) {
        ContainerItem container = getContainerItem();
        return container != null ? container.getCornerRadius() : AppPreferences.getCollagePercentageRadius(context);
    }

    // ----- background -----

    public static boolean hasCustomBackground() {
        ContainerItem container = getContainerItem();
        return container != null && container.getCustomBackgroundUri() != null
                && FileUtils.isFileExists(container.getCustomBackgroundUri());
    }

    public static boolean isBlurBackground(ContainerItem container) {
        return container != null && container.getBackgroundMode() == 2;
    }

    public static void setBackgroundMode(int mode) {
        ContainerItem container = getContainerItem();
        if (container != null) {
            container.setBackgroundMode(mode);
        }
    }

    public static void setBackgroundDrawable(Drawable drawable) {
        ContainerItem container = getContainerItem();
        if (container != null) {
            container.setBackgroundDrawable(drawable);
        }
    }

    public static void refreshBackground() {
        ContainerItem container = getContainerItem();
        if (container != null) {
            container.refreshBackground();
        }
    }

    // ----- text -----

    public static boolean hasText(Context context, TextItem item) {
        return !isEmptyItem(item);
    }

    public static boolean hasSnap() {
        for (TextItem item : ItemManager.getInstance().textItems) {
            if (item.isSnapOn()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextAlpha() {
        for (TextItem item : ItemManager.getInstance().textItems) {
            if (item.getPaint().getAlpha() < 255) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextBackground() {
        for (TextItem item : ItemManager.getInstance().textItems) {
            if (item.getPaint().bgColor != 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextOutline() {
        for (TextItem item : ItemManager.getInstance().textItems) {
            if (item.getPaint().getStyle() != Paint.Style.FILL) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTextShadow() {
        for (TextItem item : ItemManager.getInstance().textItems) {
            // The paint tells its shadow layer from Android 10 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && item.getPaint().getShadowLayerRadius() > 0) {
                return true;
            }
        }
        return false;
    }
}
