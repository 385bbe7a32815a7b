package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through ImageRatioFragmentBinding, which is returned so the binding can be undone.
 */
public final class ImageRatioFragment_ViewBinder implements ViewBinder<ImageRatioFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageRatioFragment target, Object source) {
        return new ImageRatioFragmentBinding<>(target, finder, source);
    }
}
