/*
 * Binds an ImageBackgroundFragment by returning an ImageBackgroundFragmentUnbinder built from the
 * target, the finder and the source view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageBackgroundFragment_ViewBinder implements ViewBinder<ImageBackgroundFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageBackgroundFragment target, Object source) {
        return new ImageBackgroundFragmentUnbinder<>(target, finder, source);
    }
}
