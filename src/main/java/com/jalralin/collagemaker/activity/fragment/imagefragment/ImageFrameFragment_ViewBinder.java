/*
 * Butter Knife binder for ImageFrameFragment that returns a new ImageFrameFragmentUnbinder built
 * from the target, finder and source.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageFrameFragment_ViewBinder implements ViewBinder<ImageFrameFragment> {
    @Override
    public final Unbinder bind(Finder finder, ImageFrameFragment target, Object source) {
        return new ImageFrameFragmentUnbinder<>(target, finder, source);
    }
}
