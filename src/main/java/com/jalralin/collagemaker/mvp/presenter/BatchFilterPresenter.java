/*
 * Presenter for the batch filter panel. loadFilterThumbnails gives the view what it needs for
 * filter previews, applyFilter sets one filter on all items, and releaseThumbnails clears the
 * thumbnail cache. For blur type 1 the preview arrives later through FilterThumbnailCallback,
 * which hands this presenter's cache and item 0's filter state to the view.
 */
package com.jalralin.collagemaker.mvp.presenter;

import android.net.Uri;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.mvp.view.FilterView;
import com.jalralin.collagemaker.photoproc.filter.FilterProperty;
import com.jalralin.collagemaker.photoproc.glitems.BlurConfig;
import com.jalralin.collagemaker.photoproc.glitems.GLItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ThumbnailLoader;
import com.jalralin.collagemaker.photoproc.glitems.GLBatchManager;
import com.jalralin.collagemaker.utils.FilterInfo;

import java.util.List;

public final class BatchFilterPresenter extends BaseBatchPresenter<FilterView>{

    private int selectedFilterIndex = -1;
    FilterInfo thumbnailCache;

    public BatchFilterPresenter() {
        this.thumbnailCache = FilterInfo.getInstance(this.context);
    }

    @Override
    public final String getPresenterName() {
        return "BatchFilterPresenter";
    }

    @Override
    public final boolean isMultiItemEnabled() {
        return false;
    }

    public final void loadFilterThumbnails() {
        Logger.f("TesterLog-Filter", "开始加载滤镜界面");
        GLItem item = GLItemManager.getInstance().getItem(0);
        if (item != null) {
            // Only blur type 1 loads a thumbnail; any other type tells the view at once, with a
            // null cache, key prefix and bitmap.
            if (BlurConfig.getBlurType() == 1) {
                // The URI and rotation are read now and passed to the callback, which uses them
                // when the load finishes.
                Uri itemUri = GLItemManager.getInstance().getItem(0).getUri();
                float itemRotation = GLItemManager.getInstance().getItem(0).getRotation();
                new ThumbnailLoader(this.context, GLItemManager.getInstance().getItem(0).getTargetSize(),
                        new FilterThumbnailCallback(this, itemUri, itemRotation, item))
                        .load(new Uri[]{itemUri});
                return;
            }
            view.onThumbnailsLoaded(null, null, item.getFilterType(), item.getFilterProperty(), null);
        }
    }

    public final void applyFilter(int filterType, FilterProperty filterProperty) {
        Logger.f("TesterLog-Filter", "图片滤镜类型应用处理");
        Logger.f("BatchFilterPresenter", "processFilterSelected");
        List<GLItem> items = GLItemManager.getInstance().getItems();
        if (items != null && items.size() > 0) {
            for (GLItem item : items) {
                // The int is narrowed to a byte, so values past 127 wrap: 200 becomes -56.
                item.setFilterType((byte) filterType);
                item.setFilterProperty(filterProperty);
            }
            // The batch is updated once after all items change; with no items, neither the batch
            // nor the view is touched.
            GLBatchManager.getInstance().update();
            view.onBackgroundChanged();
        }
    }

    public final void releaseThumbnails() {
        if (this.thumbnailCache != null) {
            this.thumbnailCache.clear();
            Logger.f("BatchFilterPresenter", "clearCache for filter thumbnail bitmap");
        }
    }
}
