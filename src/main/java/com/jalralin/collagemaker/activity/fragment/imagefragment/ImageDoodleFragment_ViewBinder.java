package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through ImageDoodleFragmentUnbinder, which is returned so the binding can be undone.
 */
public final class ImageDoodleFragment_ViewBinder implements ViewBinder<ImageDoodleFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageDoodleFragment target, Object source) {
        return new ImageDoodleFragmentUnbinder<>(target, finder, source);
    }
}
