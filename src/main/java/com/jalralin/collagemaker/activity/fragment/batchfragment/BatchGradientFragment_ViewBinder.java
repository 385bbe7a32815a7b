package com.jalralin.collagemaker.activity.fragment.batchfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchGradientFragment_ViewBinder implements ViewBinder<BatchGradientFragment> {
  @Override
  public final Unbinder bind(Finder finder, BatchGradientFragment target, Object source) {
    return new BatchGradientFragmentUnbinder<>(target, finder, source);
  }
}
