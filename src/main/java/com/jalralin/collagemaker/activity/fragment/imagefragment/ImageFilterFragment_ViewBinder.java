/*
 * Butter Knife binder for ImageFilterFragment; bind passes the target, finder and source to a new
 * ImageFilterFragmentUnbinder and returns it.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageFilterFragment_ViewBinder implements ViewBinder<ImageFilterFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageFilterFragment target, Object source) {
        return new ImageFilterFragmentUnbinder<>(target, finder, source);
    }
}
