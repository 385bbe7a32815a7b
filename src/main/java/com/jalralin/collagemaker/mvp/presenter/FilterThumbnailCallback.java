/*
 * Receives the thumbnail that BatchFilterPresenter asked for and turns it into filter preview data
 * for the view, using the URI, rotation and item captured when the request was made.
 */
package com.jalralin.collagemaker.mvp.presenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.glitems.GLItem;
import com.jalralin.collagemaker.photoproc.glitems.GLItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ThumbnailLoader;
import com.jalralin.collagemaker.utils.BitmapUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

final class FilterThumbnailCallback implements ThumbnailLoader.Callback {
    final BatchFilterPresenter presenter;
    final Uri imageUri;
    final float rotation;
    final GLItem item;

    FilterThumbnailCallback(BatchFilterPresenter presenter, Uri imageUri, float rotation, GLItem item) {
        this.presenter = presenter;
        this.imageUri = imageUri;
        this.rotation = rotation;
        this.item = item;
    }

    @Override
    public final void onThumbnailLoaded(Bitmap bitmap) {
        if ((bitmap != null) && (GLItemManager.getInstance().getItems() != null)) {
            Logger.f("TesterLog-Filter", "启动滤镜界面");
            // Cache keys for this image start with its encoded path and an underscore.
            String keyPrefix = this.imageUri.getEncodedPath() + "_";
            // The rotation is reduced mod 360 and then truncated, so 450.5 gives 90 and -90 stays
            // -90; the bitmap is rotated by that amount and then shrunk to a thumbnail.
            Bitmap thumbnailBitmap = ViewUtils.toThumbnail(this.presenter.context, BitmapUtils.rotate(bitmap, ((int) (this.rotation % 360.0F))));
            byte filterType = this.item.getFilterType();
            Logger.f("BatchFilterPresenter", "loadImageForFilter-thumbnailBmp:" + thumbnailBitmap);
            this.presenter.view.onThumbnailsLoaded(this.presenter.thumbnailCache, keyPrefix, filterType, this.item.getFilterProperty(), thumbnailBitmap);
            return;
        }
        // A null bitmap or a null item list both end here, with a short toast and no call to the
        // view.
        Logger.f("TesterLog-Filter", "启动滤镜界面时发生-OOM异常");
        Toast.makeText(this.presenter.context, "oom while loading image for filter", Toast.LENGTH_SHORT).show();
    }
}
