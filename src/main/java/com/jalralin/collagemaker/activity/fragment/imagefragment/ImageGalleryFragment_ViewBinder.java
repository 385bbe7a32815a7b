package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through ImageGalleryFragmentUnbinder, which is returned so the binding can be undone.
 */
public final class ImageGalleryFragment_ViewBinder implements ViewBinder<ImageGalleryFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageGalleryFragment target, Object source) {
        return new ImageGalleryFragmentUnbinder<>(target, finder, source);
    }
}
