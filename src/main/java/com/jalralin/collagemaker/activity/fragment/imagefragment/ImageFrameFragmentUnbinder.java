/*
 * Butter Knife binding for ImageFrameFragment: the constructor finds the apply and cancel buttons
 * and gives each a debounced listener, and unbind removes both listeners and drops every
 * reference.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class ImageFrameFragmentUnbinder<T extends ImageFrameFragment> implements Unbinder {
    protected T target;
    private View applyButton;
    private View cancelButton;

    public ImageFrameFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        this.applyButton = finder.findRequiredView(source, R.id.btn_apply, "method 'onBtnClick'");
        this.applyButton.setOnClickListener(new ImageFrameApplyClickListener(this, target));
        // Both buttons call the same onBtnClick, which receives the clicked view.
        this.cancelButton = finder.findRequiredView(source, R.id.btn_cancel, "method 'onBtnClick'");
        this.cancelButton.setOnClickListener(new ImageFrameCancelClickListener(this, target));
    }

    @Override
    public final void unbind() {
        // target doubles as the bound flag: null means unbind already ran, and a second call
        // throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.applyButton.setOnClickListener(null);
        this.applyButton = null;
        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;
        this.target = null;
    }
}
