package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder. The returned FreeBorderViewBinding is the Unbinder for the
 * fragment's bound views.
 */
public final class FreeBorderFragment_ViewBinder implements ViewBinder<FreeBorderFragment> {
    @Override
    public final Unbinder bind(Finder finder, FreeBorderFragment target, Object source) {
        return new FreeBorderViewBinding<>(target, finder, source);
    }
}
