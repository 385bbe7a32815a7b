package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through ImageCollageFragmentUnbinder, which is returned so the binding can be undone.
 */
public final class ImageCollageFragment_ViewBinder implements ViewBinder<ImageCollageFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageCollageFragment target, Object source) {
        return new ImageCollageFragmentUnbinder<>(target, finder, source);
    }
}
