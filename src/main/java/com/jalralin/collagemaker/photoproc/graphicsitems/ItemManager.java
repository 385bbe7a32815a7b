package com.jalralin.collagemaker.photoproc.graphicsitems;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the picture being edited, in drawing order (the last one is on top), and which of
 * them is selected.
 */
public final class ItemManager {
    private static final ItemManager sInstance = new ItemManager();

    public final List<GraphicItem> items = new ArrayList<>();
    public int selectedIndex = -1;
    /** the grid, null until photos are loaded */
    public ContainerItem containerItem;
    /** the lifted copy of a photo while a swap runs */
    public TranslucentImageItem translucentItem;
    public final List<TextItem> textItems = new ArrayList<>();
    public final List<StickerItem> emojiItems = new ArrayList<>();
    private TextItem editingText;

    private ItemManager() {
    }

    public static ItemManager getInstance() {
        return sInstance;
    }

    public GraphicItem getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    /**
     * The photo being dragged: the lifted copy during a swap, else the grid's selected photo.
     */
    public ImageItem getSelectedImage() {
        if (translucentItem != null) {
            return translucentItem;
        }
        return containerItem != null ? containerItem.getSelectedImageItem() : null;
    }

    public void addItem(GraphicItem item) {
        if (item == null || items.contains(item)) {
            return;
        }
        items.add(item);
        refreshItems();
    }

    public void removeItem(GraphicItem item) {
        GraphicItem selectedItem = getSelectedItem();
        if (item == null || !items.remove(item)) {
            return;
        }
        if (item == editingText) {
            editingText = null;
        }
        refreshItems();
        selectedIndex = selectedItem != null ? items.indexOf(selectedItem) : -1;
    }

    /**
     * Selects item, or nothing for null or an item that is not here.
     */
    public void selectItem(GraphicItem item) {
        for (GraphicItem child : items) {
            child.selected = false;
        }
        selectedIndex = items.indexOf(item);
        if (selectedIndex >= 0) {
            item.selected = true;
            if (item instanceof TextItem) {
                editingText = (TextItem) item;
            }
        }
    }

    public void clearSelection() {
        selectItem(null);
    }

    /**
     * Brings the lists by type and the grid and swap copy fields in line with items.
     */
    public void refreshItems() {
        textItems.clear();
        emojiItems.clear();
        containerItem = null;
        translucentItem = null;
        for (GraphicItem item : items) {
            if (item instanceof TextItem) {
                textItems.add((TextItem) item);
            } else if (item instanceof StickerItem) {
                emojiItems.add((StickerItem) item);
            } else if (item instanceof TranslucentImageItem) {
                translucentItem = (TranslucentImageItem) item;
            } else if (item instanceof ContainerItem && containerItem == null) {
                containerItem = (ContainerItem) item;
            }
        }
    }

    /**
     * Moves a text or sticker item to the top. The grid, the background and the doodle keep
     * their places, since a plain tap on the grid comes here too.
     */
    public void bringToFront(GraphicItem item) {
        if (!(item instanceof TextItem) && !(item instanceof StickerItem)) {
            return;
        }
        GraphicItem selectedItem = getSelectedItem();
        if (items.remove(item)) {
            items.add(item);
            selectedIndex = selectedItem != null ? items.indexOf(selectedItem) : -1;
        }
    }

    /**
     * The text being edited, else the selected text.
     */
    public TextItem getCurrentTextItem() {
        if (editingText != null && items.contains(editingText)) {
            return editingText;
        }
        GraphicItem item = getSelectedItem();
        return item instanceof TextItem ? (TextItem) item : null;
    }

    /**
     * Ends the edit of the current text; a text left empty is removed.
     */
    public void commitTextEdit() {
        TextItem textItem = getCurrentTextItem();
        if (textItem != null && ItemUtils.isEmptyItem(textItem)) {
            removeItem(textItem);
        }
        endTextEdit();
    }

    public void endTextEdit() {
        TextItem textItem = getCurrentTextItem();
        if (textItem != null) {
            textItem.setFocused(false);
        }
        editingText = null;
    }

    /**
     * Drops every item, for a new picture.
     */
    void reset() {
        items.clear();
        selectedIndex = -1;
        editingText = null;
        refreshItems();
    }
}
