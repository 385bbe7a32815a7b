package com.jalralin.collagemaker.activity.fragment.imagefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds through BackgroundFragmentUnbinder, which is returned so the binding can be undone.
 */
public final class BackgroundFragment_ViewBinder implements ViewBinder<BackgroundFragment> {
    @Override
    public final Unbinder bind(Finder finder, BackgroundFragment target, Object source) {
        return new BackgroundFragmentUnbinder<>(target, finder, source);
    }
}
