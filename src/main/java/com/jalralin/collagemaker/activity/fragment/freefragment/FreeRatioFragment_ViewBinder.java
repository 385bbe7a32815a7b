package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder. The returned FreeRatioFragment_ViewBinding is the Unbinder for the
 * fragment's bound views.
 */
public final class FreeRatioFragment_ViewBinder implements ViewBinder<FreeRatioFragment> {
    @Override
    public final Unbinder bind(Finder finder, FreeRatioFragment target, Object source) {
        return new FreeRatioFragment_ViewBinding<>(target, finder, source);
    }
}
