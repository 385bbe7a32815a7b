/*
 * Gives ButterKnife the binding for BatchResultActivity: each bind call makes a new
 * BatchResultActivityBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchResultActivity_ViewBinder implements ViewBinder<BatchResultActivity> {
    @Override
    public final Unbinder bind(Finder finder, final BatchResultActivity target, Object source) {
        return new BatchResultActivityBinding<>(target, finder, source);
    }
}
