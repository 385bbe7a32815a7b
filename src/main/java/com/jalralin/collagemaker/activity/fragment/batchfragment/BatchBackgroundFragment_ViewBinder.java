/*
 * ButterKnife calls this to bind a BatchBackgroundFragment; the constructor of
 * BatchBackgroundFragmentUnbinder does all the binding.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchBackgroundFragment_ViewBinder implements ViewBinder<BatchBackgroundFragment> {
  @Override
  public final Unbinder bind(Finder finder, BatchBackgroundFragment target, Object source) {
    return new BatchBackgroundFragmentUnbinder<>(target, finder, source);
  }
}
