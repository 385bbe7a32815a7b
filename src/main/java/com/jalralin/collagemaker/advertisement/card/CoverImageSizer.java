/*
 * Resizes an ad cover view to a fixed width held by the sizer, ignoring the bitmap size except for
 * logging.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.log.Logger;

final class CoverImageSizer {
    final int width;
    final CardAdManager manager;

    CoverImageSizer(CardAdManager manager, int width) {
        this.manager = manager;
        this.width = width;
    }

    public final void sizeCoverImage(View view, int bitmapWidth, int bitmapHeight) {
        Logger.debug("CardAdManager", "coverImageView bitmapWidth = " + bitmapWidth + ", bitmapHeight = " + bitmapHeight);
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Keep the cover at a 1200x627 aspect ratio
            layoutParams.width = width;
            // Integer division truncates: width 600 gives 376,200 / 1200 = 313. A null view leaves
            // nothing changed.
            layoutParams.height = (width * 627) / 1200;
            view.setLayoutParams(layoutParams);
        }
    }
}
