/*
 * Binds BatchEditActivity's annotated views by returning a BatchEditActivityBinding built from the
 * target, finder and source as the Unbinder.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchEditActivity_ViewBinder implements ViewBinder<BatchEditActivity> {
    @Override
    public final Unbinder bind(Finder finder, final BatchEditActivity target, Object source) {
        return new BatchEditActivityBinding<>(target, finder, source);
    }
}
