/*
 * Butter Knife hook that binds FreeBackgroundFragment's views by returning a
 * FreeBackgroundViewBinding built from the given finder and source, which serves as the Unbinder.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FreeBackgroundFragment_ViewBinder implements ViewBinder<FreeBackgroundFragment> {
    @Override
    public final Unbinder bind(Finder finder, FreeBackgroundFragment target, Object source) {
        return new FreeBackgroundViewBinding<>(target, finder, source);
    }
}
