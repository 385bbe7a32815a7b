package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The grid: its photos (one ImageItem per cell) and the background behind them. Cells come from
 * the layout points (percent of the view), inset by the border width and rounded by the corner
 * radius. One photo at a time is the selected child.
 */
public class ContainerItem extends GraphicItem {
    /** Frame mode: the one cell is this share of the view, centred. */
    private static final float DEFAULT_FRAME_SCALE = 0.75f;

    private final List<ImageItem> mImageItems = new ArrayList<>();
    private final ArrayList<String> mImagePaths = new ArrayList<>();
    private BackgroundItem mBackgroundItem;
    private PointF[][] mLayoutPoints;
    private int mSelectedIndex = -1;
    private int mContainerWidth;
    private int mContainerHeight;
    /** space around each cell, in percent of the view */
    private float mBorderWidth;
    /** corner rounding, 0..1 of half the cell's shorter side */
    private float mCornerRadius;
    private int mCornerLevel = -1;
    private int mLayoutIndex;
    private int mLayoutMode = 2;
    private int mPositionMode = 2;
    private boolean mFrameEnabled;
    private int mFrameIndex;
    private float mFrameScale = DEFAULT_FRAME_SCALE;
    /** the cells were last laid out as the frame */
    private boolean mFrameApplied;
    /** the picture was turned or mirrored since the background was made */
    private boolean mBackgroundStale;
    private boolean mSwapping;
    private boolean mDragging;
    private ImageItem mSwapSource;
    private boolean mSelectable = true;
    private boolean mEditable = true;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ContainerItem() {
        super();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2.0f * mContext.getResources().getDisplayMetrics().density);
    }

    // ----- photos and selection -----

    final void addImageItem(ImageItem item, String path) {
        mImageItems.add(item);
        mImagePaths.add(path);
    }

    public List<ImageItem> getImageItems() {
        return mImageItems;
    }

    public ArrayList<String> getImagePaths() {
        return mImagePaths;
    }

    /**
     * Removes a photo and its cell; the remaining photos keep their cells until a new layout.
     */
    final void removeImageItem(ImageItem item) {
        int index = mImageItems.indexOf(item);
        if (index < 0) {
            return;
        }
        mImageItems.remove(index);
        if (index < mImagePaths.size()) {
            mImagePaths.remove(index);
        }
        if (mBackgroundItem != null && mBackgroundItem.getSourceItem() == item) {
            mBackgroundItem.setSourceItem(mImageItems.isEmpty() ? null : mImageItems.get(0));
        }
        mSelectedIndex = -1;
        updateItemTypes();
    }

    private void updateItemTypes() {
        for (ImageItem item : mImageItems) {
            item.setItemType(mImageItems.size() == 1 ? 1 : 2);
        }
    }

    public ImageItem getSelectedImageItem() {
        return mSelectedIndex >= 0 && mSelectedIndex < mImageItems.size() ? mImageItems.get(mSelectedIndex) : null;
    }

    public ImageItem getSelectedChild() {
        return getSelectedImageItem();
    }

    /**
     * The selected photo, or the first one when none is selected.
     */
    public ImageItem getImageItem() {
        ImageItem item = getSelectedImageItem();
        return item != null || mImageItems.isEmpty() ? item : mImageItems.get(0);
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index >= 0 && index < mImageItems.size() ? index : -1;
        for (int i = 0; i < mImageItems.size(); i++) {
            mImageItems.get(i).setSelected(i == mSelectedIndex);
        }
    }

    /**
     * False when item is not one of the photos.
     */
    public boolean selectImageItem(ImageItem item) {
        int index = mImageItems.indexOf(item);
        if (index < 0) {
            return false;
        }
        setSelectedIndex(index);
        return true;
    }

    /**
     * A hit on a cell also makes its photo the selected child. During a swap the cell under the
     * finger is the only one marked besides the source.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        if (!mSelectable) {
            return false;
        }
        for (int i = mImageItems.size() - 1; i >= 0; i--) {
            ImageItem item = mImageItems.get(i);
            if (item.containsPoint(x, y)) {
                if (mSwapping) {
                    for (ImageItem other : mImageItems) {
                        if (other != item && other != mSwapSource) {
                            other.setSwapped(false);
                        }
                    }
                }
                setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        for (ImageItem item : mImageItems) {
            item.mFrozen = !editable;
        }
    }

    final boolean isEditable() {
        return mEditable;
    }

    public boolean isSwapping() {
        return mSwapping;
    }

    /**
     * Starting a swap remembers the selected photo as its source; ending it clears every mark.
     */
    public void setSwapping(boolean swapping) {
        mSwapping = swapping;
        if (swapping) {
            mSwapSource = getSelectedImageItem();
        } else {
            mSwapSource = null;
            for (ImageItem item : mImageItems) {
                item.setSwapped(false);
            }
        }
    }

    public void setDragging(boolean dragging) {
        mDragging = dragging;
    }

    final boolean isDragging() {
        return mDragging;
    }

    /**
     * A grid of one photo has nothing to swap with.
     */
    public boolean isLocked() {
        return mImageItems.size() <= 1;
    }

    /**
     * True while the grid is selected with one of its photos open for editing.
     */
    public boolean isExpanded() {
        return selected && getSelectedImageItem() != null;
    }

    public boolean isSingleMode() {
        return mImageItems.size() == 1;
    }

    public void setChanged(boolean changed) {
        markChanged(changed);
    }

    // ----- layout -----

    public void setContainerWidth(int width) {
        mContainerWidth = width;
        mWidth = width;
    }

    public void setContainerHeight(int height) {
        mContainerHeight = height;
        mHeight = height;
    }

    public int getContainerWidth() {
        return mContainerWidth;
    }

    public int getContainerHeight() {
        return mContainerHeight;
    }

    /**
     * The cells' points, one array per photo; they take effect with the next layout of each
     * photo.
     */
    public void setLayoutPoints(PointF[][] points) {
        mLayoutPoints = points;
    }

    public void setLayoutIndex(int index) {
        mLayoutIndex = index;
    }

    /**
     * Builds every cell again from its points, the view size, the border and the corners. A photo
     * already placed keeps its zoom and its place in the cell.
     */
    public void refreshLayout() {
        mWidth = mContainerWidth;
        mHeight = mContainerHeight;
        updatePoints();
        for (int i = 0; i < mImageItems.size(); i++) {
            ImageItem item = mImageItems.get(i);
            List<PointF> cellPoints = cellPoints(i);
            if (cellPoints == null) {
                continue;
            }
            item.setCellStyle(mBorderWidth, mCornerRadius);
            item.setViewWidth(mContainerWidth);
            item.setViewHeight(mContainerHeight);
            if (item.isLaidOut()) {
                PointF center = item.getViewPort().getCenter();
                float baseScale = item.getBaseScale();
                item.updateLayout(cellPoints, mBorderWidth, mBorderWidth, mContainerWidth, mContainerHeight);
                PointF newCenter = item.getViewPort().getCenter();
                item.postScale(item.getBaseScale() / baseScale, center.x, center.y);
                item.postTranslate(newCenter.x - center.x, newCenter.y - center.y);
            } else {
                item.updateLayout(cellPoints, mBorderWidth, mBorderWidth, mContainerWidth, mContainerHeight);
                item.updateMatrix();
            }
        }
        mFrameApplied = mFrameEnabled;
        updateItemTypes();
        if (mBackgroundItem != null) {
            mBackgroundItem.setLayoutWidth(mLayoutWidth);
            mBackgroundItem.setLayoutHeight(mLayoutHeight);
            mBackgroundItem.updateSize(mBackgroundItem.getBackgroundColor());
            if (mBackgroundStale) {
                refreshBackground();
            } else if (mBackgroundItem.isTiledMode()) {
                mBackgroundItem.updateTileCount();
            }
        }
    }

    /**
     * The points of cell index: the frame's centred square in frame mode, else the cell's own
     * points (moved by edge drags), else the layout's.
     */
    private List<PointF> cellPoints(int index) {
        if (mFrameEnabled && mImageItems.size() == 1) {
            float half = 50.0f * mFrameScale;
            return Arrays.asList(new PointF(50 - half, 50 - half), new PointF(50 + half, 50 - half),
                    new PointF(50 + half, 50 + half), new PointF(50 - half, 50 + half));
        }
        ImageItem item = mImageItems.get(index);
        if (item.isLaidOut() && !mFrameApplied) {
            // The cell's own points keep what edge drags did to it.
            return item.getViewPort().getPointsCopy();
        }
        if (mLayoutPoints != null && index < mLayoutPoints.length) {
            return Arrays.asList(mLayoutPoints[index]);
        }
        return null;
    }

    /**
     * Every photo back in the middle of its cell at its base scale.
     */
    public void resetImagePosition() {
        for (ImageItem item : mImageItems) {
            item.updateMatrix();
        }
    }

    public static void rotateImageItem(ImageItem item, float degrees) {
        // The photo is placed again at its stored rotation, so its cell is still covered.
        item.updateMatrix();
        item.markChanged(true);
    }

    /**
     * The turn of the picture in original mode, which the background follows.
     */
    public void setRotateAngle(float degrees) {
        mRotation = degrees;
        if (mBackgroundItem != null) {
            mBackgroundItem.mRotation = degrees;
        }
        mBackgroundStale = true;
    }

    /**
     * A mirror of the picture by scaleX, scaleY (-1 mirrors); the blurred background follows it
     * at the next layout.
     */
    public void setFlip(float scaleX, float scaleY) {
        if (scaleX < 0 || scaleY < 0) {
            mBackgroundStale = true;
        }
    }

    public int getLayoutMode() {
        return mLayoutMode;
    }

    /**
     * 1 fits the photos, 2 fills the cells (also the frame mode), 7 is the original ratio; the
     * photos take the same mode.
     */
    public void setLayoutMode(int mode) {
        mLayoutMode = mode;
        mPositionMode = mode;
        for (ImageItem item : mImageItems) {
            item.setScaleMode(mode);
        }
    }

    public int getPositionMode() {
        return mPositionMode;
    }

    public void setPositionMode(int mode) {
        mPositionMode = mode;
        for (ImageItem item : mImageItems) {
            item.setPositionMode(mode);
        }
    }

    /**
     * The user's zoom of the selected photo.
     */
    @Override
    public float getScale() {
        ImageItem item = getImageItem();
        return item != null ? item.getZoom() : 1.0f;
    }

    public float getBaseScale() {
        ImageItem item = getImageItem();
        return item != null ? item.getBaseScale() : 1.0f;
    }

    public float getFitScale() {
        ImageItem item = getImageItem();
        return item != null ? item.getFitScale() : 1.0f;
    }

    // ----- border and frame -----

    /**
     * Space around the cells in percent of the view, and corner rounding 0..1.
     */
    public void setBorder(float width, float radius) {
        mBorderWidth = Math.max(0.0f, width);
        mCornerRadius = Math.max(0.0f, Math.min(1.0f, radius));
        mCornerLevel = mCornerRadius > 0.0f ? Math.round(mCornerRadius * 10.0f) : -1;
        refreshLayout();
        markChanged(true);
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * A border level is the space in percent.
     */
    public void setBorderLevel(int level) {
        setBorder(level, mCornerRadius);
    }

    /**
     * A corner level is tenths of the full rounding; -1 is no rounding.
     */
    public void setCornerLevel(int level) {
        setBorder(mBorderWidth, level < 0 ? 0.0f : level / 10.0f);
        mCornerLevel = level < 0 ? -1 : level;
    }

    public int getCornerLevel() {
        return mCornerLevel;
    }

    public boolean isFrameMode() {
        return mFrameEnabled;
    }

    public void setFrameEnabled(boolean enabled) {
        mFrameEnabled = enabled;
    }

    /**
     * Frame 0 is no frame.
     */
    public void setFrameIndex(int index) {
        mFrameIndex = index;
        mFrameEnabled = index > 0;
    }

    public int getFrameIndex() {
        return mFrameIndex;
    }

    public float getFrameScale() {
        return mFrameScale;
    }

    public void setFrameScale(float scale) {
        mFrameScale = scale > 0.0f ? Math.min(1.0f, scale) : DEFAULT_FRAME_SCALE;
    }

    /**
     * Sizes the one cell for the frame (or back to the layout) and lays it out again.
     */
    public void updateLayoutBounds() {
        // The frame's points, or the layout's when the frame was turned off.
        mFrameApplied = true;
        for (int i = 0; i < mImageItems.size(); i++) {
            List<PointF> cellPoints = cellPoints(i);
            if (cellPoints != null) {
                mImageItems.get(i).updateLayout(cellPoints, mBorderWidth, mBorderWidth, mContainerWidth, mContainerHeight);
            }
        }
        mFrameApplied = mFrameEnabled;
    }

    /**
     * The frame's cell at ratio of the view, with the photo placed in it afresh.
     */
    public void applyFrameRatio(float ratio) {
        setFrameScale(ratio);
        updateLayoutBounds();
        resetImagePosition();
    }

    // ----- background -----

    final void setBackgroundItem(BackgroundItem backgroundItem) {
        mBackgroundItem = backgroundItem;
    }

    public BackgroundItem getBackgroundItem() {
        return mBackgroundItem;
    }

    /**
     * 1 colour, 2 blurred photo, 4 white, 8 gradient, 16 tiled pattern.
     */
    public void setBackgroundMode(int mode) {
        if (mBackgroundItem != null) {
            mBackgroundItem.setBackgroundMode(mode, isSingleMode());
        }
    }

    public int getBackgroundMode() {
        return mBackgroundItem != null ? mBackgroundItem.getBackgroundMode() : 0;
    }

    public void setBackgroundColor(int color) {
        if (mBackgroundItem != null) {
            mBackgroundItem.applyColor(color);
        }
    }

    public int getBackgroundColor() {
        return mBackgroundItem != null ? mBackgroundItem.getBackgroundColor() : 0;
    }

    final void setBackgroundDrawable(Drawable drawable) {
        if (mBackgroundItem != null) {
            mBackgroundItem.setDrawable(drawable);
        }
    }

    /**
     * In pattern mode the picture of the pattern; otherwise a picture to blur behind the grid.
     */
    public void setBackgroundUri(Uri uri) {
        if (mBackgroundItem == null) {
            return;
        }
        if (mBackgroundItem.isTiledMode()) {
            mBackgroundItem.setPatternUri(uri);
        } else {
            mBackgroundItem.setCustomBlurUri(uri);
        }
    }

    /**
     * The pattern's picture.
     */
    public Uri getBackgroundUri() {
        return mBackgroundItem != null ? mBackgroundItem.getPatternUri() : null;
    }

    public void setCustomBackgroundUri(Uri uri) {
        if (mBackgroundItem != null) {
            mBackgroundItem.setCustomBlurUri(uri);
        }
    }

    public Uri getCustomBackgroundUri() {
        return mBackgroundItem != null ? mBackgroundItem.getFileUri() : null;
    }

    /**
     * A picture picked for the background is shown blurred.
     */
    public void setBgUri(Uri uri) {
        setCustomBackgroundUri(uri);
        setBackgroundMode(2);
    }

    public void setBlurSourceItem(ImageItem item) {
        if (mBackgroundItem != null) {
            mBackgroundItem.setSourceItem(item);
            refreshBackground();
        }
    }

    public Bitmap getBlurBitmap() {
        return mBackgroundItem != null ? mBackgroundItem.mBlurBitmap : null;
    }

    /**
     * -1 is no blur.
     */
    public void setBlurLevel(int level) {
        if (mBackgroundItem != null) {
            mBackgroundItem.setBlurLevel(level);
        }
    }

    public int getBlurLevel() {
        return mBackgroundItem != null ? mBackgroundItem.getBlurLevel() : -1;
    }

    /**
     * Makes the background's pictures again for the current mode, source and size.
     */
    public void refreshBackground() {
        if (mBackgroundItem == null) {
            return;
        }
        mBackgroundItem.setLayoutWidth(mLayoutWidth);
        mBackgroundItem.setLayoutHeight(mLayoutHeight);
        mBackgroundItem.updateSize(mBackgroundItem.getBackgroundColor());
        if (mBackgroundItem.getSourceItem() == null && mBackgroundItem.getFileUri() == null && !mImageItems.isEmpty()) {
            mBackgroundItem.setSourceItem(mImageItems.get(0));
        }
        mBackgroundItem.updateTileCount();
        // With no blur level the background is the plain colour.
        mBackgroundItem.mNeedsRefresh = true;
        mBackgroundItem.applyDefaultColor();
        mBackgroundItem.mNeedsRefresh = false;
        mBackgroundStale = false;
        markChanged(true);
    }

    public void saveBackgroundState() {
        if (mBackgroundItem != null) {
            mBackgroundItem.saveState();
        }
    }

    /**
     * Back to the background saved by saveBackgroundState; the mode and pattern are stored again
     * as the current ones.
     */
    public void restoreBackgroundState() {
        if (mBackgroundItem != null) {
            mBackgroundItem.restoreState();
            mBackgroundItem.setBackgroundMode(mBackgroundItem.getBackgroundMode(), isSingleMode());
            mBackgroundItem.setPatternUri(mBackgroundItem.getPatternUri());
            refreshBackground();
        }
    }

    /**
     * The id the background list knows the current background by.
     */
    public String getBackgroundId() {
        switch (getBackgroundMode()) {
            case 1:
                return "Color";
            case 2:
                return "Blur";
            case 4:
                return "White";
            case 8:
                return "G1";
            default:
                return AppPreferences.getBackgroundId(mContext, isSingleMode());
        }
    }

    // ----- drawing -----

    @Override
    public void draw(Canvas canvas) {
        for (ImageItem item : mImageItems) {
            item.draw(canvas);
        }
    }

    /**
     * The selected cell's outline while the grid is selected, and the cells marked for a swap.
     */
    @Override
    public void drawOverlay(Canvas canvas) {
        for (ImageItem item : mImageItems) {
            if (item.isSwapped() || (selected && item.isSelected() && item.isShowBorder() && !mSwapping)) {
                item.drawBorder(canvas, mBorderPaint);
            }
        }
    }

    /**
     * The saved picture: background, then every photo decoded again for the output size.
     */
    @Override
    public void renderToBitmap(Bitmap bitmap) {
        if (mBackgroundItem != null) {
            mBackgroundItem.prepareSize(bitmap.getWidth(), bitmap.getHeight());
            mBackgroundItem.renderToBitmap(bitmap);
        }
        Canvas canvas = new Canvas(bitmap);
        if (mContainerWidth > 0 && mContainerHeight > 0) {
            canvas.scale(bitmap.getWidth() / (float) mContainerWidth, bitmap.getHeight() / (float) mContainerHeight);
        }
        for (ImageItem item : mImageItems) {
            item.prepareSize(bitmap.getWidth(), bitmap.getHeight());
            item.drawPhoto(canvas, item.getScaledBitmap());
            item.releaseScaledBitmap();
        }
        // Saving used up the background's pictures; the screen needs them again.
        refreshBackground();
    }

    /**
     * Empties the grid for a new picture: no photos, and layout, border, frame, turn and
     * selection as in a new grid.
     */
    final void clear() {
        release();
        mImageItems.clear();
        mImagePaths.clear();
        mBackgroundItem = null;
        mLayoutPoints = null;
        mSelectedIndex = -1;
        mBorderWidth = 0.0f;
        mCornerRadius = 0.0f;
        mCornerLevel = -1;
        mLayoutIndex = 0;
        mFrameEnabled = false;
        mFrameIndex = 0;
        mFrameScale = DEFAULT_FRAME_SCALE;
        mFrameApplied = false;
        mBackgroundStale = false;
        setSwapping(false);
        mDragging = false;
        mSelectable = true;
        mEditable = true;
        mRotation = 0.0f;
        selected = false;
    }

    final void release() {
        for (ImageItem item : mImageItems) {
            item.release();
        }
        BitmapUtils.recycle(getBlurBitmap());
    }
}
