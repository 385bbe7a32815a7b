package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder. The returned FreeBgListViewBinding is the Unbinder for the
 * fragment's bound views.
 */
public final class FreeBgListFragment_ViewBinder implements ViewBinder<FreeBgListFragment> {
    @Override
    public final Unbinder bind(Finder finder, FreeBgListFragment target, Object source) {
        return new FreeBgListViewBinding<>(target, finder, source);
    }
}
