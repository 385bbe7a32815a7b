/*
 * Gives ButterKnife the binding for BatchFilterFragment: bind hands the work to
 * BatchFilterFragmentUnbinder and returns it, so the binding can be undone later.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchFilterFragment_ViewBinder implements ViewBinder<BatchFilterFragment> {
  @Override
  public final Unbinder bind(Finder finder, BatchFilterFragment target, Object source) {
    return new BatchFilterFragmentUnbinder<>(target, finder, source);
  }
}
