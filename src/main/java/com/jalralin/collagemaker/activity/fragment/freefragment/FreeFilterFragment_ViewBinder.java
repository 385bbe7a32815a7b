package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder. The returned FreeFilterViewBinding is the Unbinder for the
 * fragment's bound views.
 */
public final class FreeFilterFragment_ViewBinder implements ViewBinder<FreeFilterFragment> {
    @Override
    public final Unbinder bind(Finder finder, FreeFilterFragment target, Object source) {
        return new FreeFilterViewBinding<>(target, finder, source);
    }
}
