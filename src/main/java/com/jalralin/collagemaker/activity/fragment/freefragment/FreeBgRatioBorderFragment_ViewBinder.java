package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder. The returned FreeBgRatioBorderViewBinding is the Unbinder for the
 * fragment's bound views.
 */
public final class FreeBgRatioBorderFragment_ViewBinder implements ViewBinder<FreeBgRatioBorderFragment> {
    @Override
    public final Unbinder bind(Finder finder, FreeBgRatioBorderFragment target,
                               Object source) {
        return new FreeBgRatioBorderViewBinding<>(target, finder, source);
    }
}
