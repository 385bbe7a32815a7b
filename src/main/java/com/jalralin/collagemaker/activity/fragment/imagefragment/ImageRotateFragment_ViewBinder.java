package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through ImageRotateFragmentBinding, which is returned so the binding can be undone.
 */
public final class ImageRotateFragment_ViewBinder implements ViewBinder<ImageRotateFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageRotateFragment target, Object source) {
        return new ImageRotateFragmentBinding<>(target, finder, source);
    }
}
