package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.TemplateDefaults;
import com.jalralin.collagemaker.photoproc.filter.ISCropFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the picture to edit: the item coordinate size (the display rect) and the loading of the
 * photos into a new grid.
 */
public final class ItemConfig {
    private static final String TAG = "ItemConfig";
    private static final int MIN_DECODE_SIDE = 256;
    private static final Rect sSize = new Rect();
    private static ItemConfig sInstance;
    private final Context mContext;
    private ISCropFilter mCropFilter;

    private ItemConfig(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ItemConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ItemConfig(context);
        }
        return sInstance;
    }

    /**
     * The item coordinate size: items are placed in a view of width x height pixels.
     */
    public static void setSize(int width, int height) {
        sSize.set(0, 0, width, height);
    }

    /**
     * The rect a new item is placed in: the whole picture.
     */
    public static Rect getDefaultRect() {
        return new Rect(sSize);
    }

    /**
     * Forgets a crop given for an earlier picture.
     */
    public void reset() {
        mCropFilter = null;
    }

    public boolean isSingleMode() {
        return ItemUtils.isSingleImage();
    }

    /**
     * The crop of the single photo of the next loadImages.
     */
    public void setCropFilter(ISCropFilter cropFilter) {
        mCropFilter = cropFilter;
    }

    public Rect getDisplaySize(int width, int height) {
        return new Rect(0, 0, width, height);
    }

    /**
     * Builds a new picture: the grid, emptied, with one cell per path (templatePoints, or the default
     * template for that many photos), its background and the doodle. The photos are decoded off
     * the main thread; listener hears preLoadPhotoGrid before and the other calls after.
     */
    public void loadImages(List<String> paths, PointF[][] templatePoints, Rect size, ConfigListener listener) {
        if (paths == null || paths.isEmpty() || size == null) {
            Logger.debug(TAG, "loadImages: no photos or no size");
            return;
        }
        boolean single = paths.size() == 1;
        if (listener != null) {
            listener.preLoadPhotoGrid(single);
        }
        int mode = ItemUtils.getImageMode();
        ItemManager manager = ItemManager.getInstance();
        // One grid serves every picture: the presenters and helpers keep the one they found.
        ContainerItem container = manager.containerItem != null ? manager.containerItem : new ContainerItem();
        container.clear();
        manager.reset();
        setSize(size.width(), size.height());

        container.setContainerWidth(size.width());
        container.setContainerHeight(size.height());
        container.setLayoutWidth(size.width());
        container.setLayoutHeight(size.height());
        container.setLayoutPoints(templatePoints != null ? templatePoints : TemplateDefaults.getTemplatePoints(paths.size()));
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            if (single) {
                item.setCropFilter(mCropFilter);
            }
            container.addImageItem(item, path);
        }
        container.setLayoutMode(mode);
        if (!single) {
            container.setBorder(AppPreferences.getCollagePercentageBorder(mContext),
                    AppPreferences.getCollagePercentageRadius(mContext));
        }
        BackgroundItem background = new BackgroundItem();
        background.setBlurLevel(AppPreferences.getImageBgBlurLevel(mContext));
        background.loadBackground(single);
        container.setBackgroundItem(background);
        manager.addItem(container);
        manager.addItem(new DoodleItem());
        ItemUtils.setLoading(true);
        // Each photo is decoded for its share of the picture: a grid of n photos has about
        // sqrt(n) cells across.
        int side = Math.max(size.width(), size.height());
        int cellSide = Math.max(MIN_DECODE_SIDE, side / (int) Math.ceil(Math.sqrt(paths.size())));
        new PhotoLoadTask(container, cellSide, mode, listener).execute();
    }

    /**
     * Decodes the grid's photos in the background, then lays the grid out.
     */
    private static final class PhotoLoadTask extends SerialAsyncTask<Void, Void, Bitmap[]> {
        private final ContainerItem container;
        /** this load's photos: a later load empties the grid for its own */
        private final List<ImageItem> items;
        private final int maxSide;
        private final int mode;
        private final ConfigListener listener;

        PhotoLoadTask(ContainerItem container, int maxSide, int mode, ConfigListener listener) {
            this.container = container;
            this.items = new ArrayList<>(container.getImageItems());
            this.maxSide = maxSide;
            this.mode = mode;
            this.listener = listener;
        }

        @Override
        protected Bitmap[] doInBackground(Void... params) {
            Bitmap[] bitmaps = new Bitmap[items.size()];
            for (int i = 0; i < bitmaps.length; i++) {
                bitmaps[i] = items.get(i).decodePhoto(maxSide, maxSide);
                if (bitmaps[i] == null) {
                    Logger.debug(TAG, "cannot decode " + items.get(i).getImagePath());
                }
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setPhoto(bitmaps != null && i < bitmaps.length ? bitmaps[i] : null);
            }
            container.refreshLayout();
            container.refreshBackground();
            container.setChanged(false);
            ItemUtils.setLoading(false);
            if (listener != null) {
                listener.onImageModeChanged(items.size());
                listener.onModeChanged(mode);
                listener.refreshAllViews();
            }
        }
    }

    /**
     * Hears how the loading of a picture goes.
     */
    public interface ConfigListener {
        /**
         * Before loading; center is true for a single photo.
         */
        void preLoadPhotoGrid(boolean center);

        /**
         * The photos are in place; count is how many.
         */
        void onImageModeChanged(int count);

        /**
         * The image mode the picture was built in.
         */
        void onModeChanged(int mode);

        void refreshAllViews();
    }
}
