package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * Binds the batch gradient panel's views; the panel sets its own click listeners.
 */
public final class BatchGradientFragmentUnbinder<T extends BatchGradientFragment> implements Unbinder {
  protected T target;

  public BatchGradientFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;
    target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", AppCompatImageView.class);
    target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.gradient_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mBtnCancel = null;
    target.mBtnApply = null;
    target.mTitle = null;
    target.mRecyclerView = null;
    this.target = null;
  }
}
