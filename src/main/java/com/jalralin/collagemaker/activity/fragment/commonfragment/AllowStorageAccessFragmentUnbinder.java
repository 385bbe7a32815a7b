/*
 * Binds the storage-access fragment's OK button and close image to its fields at construction, and
 * nulls them again on unbind; the field name passed to each finder call is the text it uses in its
 * error.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class AllowStorageAccessFragmentUnbinder<T extends AllowStorageAccessFragment>
    implements Unbinder {
  protected T target;

  public AllowStorageAccessFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;
    target.mBtnOK = finder.findRequiredView(source, R.id.btn_allow_storage_access, "field 'mBtnOK'");
    target.mBtnClose = finder.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each instance can unbind once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mBtnOK = null;
    target.mBtnClose = null;
    this.target = null;
  }
}
