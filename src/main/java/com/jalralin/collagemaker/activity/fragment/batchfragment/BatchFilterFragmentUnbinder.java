/*
 * Binds only the apply button of the batch filter panel, passing debounced clicks to the fragment,
 * and unbind takes that listener off; calling unbind a second time throws.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * Wires the batch filter panel's apply button to onClickBtnApply.
 */
public final class BatchFilterFragmentUnbinder<T extends BatchFilterFragment> implements Unbinder {
  protected T target;
  private View applyView;

  public BatchFilterFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    applyView = finder.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
    applyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBtnApply(view);
      }
    });
  }

  @Override
  public final void unbind() {
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Removing the listener lets go of the fragment that the listener captures.
    applyView.setOnClickListener(null);
    applyView = null;
    this.target = null;
  }
}
