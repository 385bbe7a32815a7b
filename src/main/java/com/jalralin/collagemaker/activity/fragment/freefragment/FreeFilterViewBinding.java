/*
 * Binds only FreeFilterFragment's apply button, attaching a debouncing listener that calls
 * onClickBtnApply. unbind() removes that listener and throws if the binding was already cleared.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class FreeFilterViewBinding<T extends FreeFilterFragment> implements Unbinder {
    protected T target;

    private View applyButton;

    public FreeFilterViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        applyButton = finder.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
        applyButton.setOnClickListener(new FreeFilterApplyClickListener(this, target));
    }

    @Override
    public final void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the listener releases its references to this binding and the fragment.
        applyButton.setOnClickListener(null);
        applyButton = null;

        this.target = null;
    }
}
