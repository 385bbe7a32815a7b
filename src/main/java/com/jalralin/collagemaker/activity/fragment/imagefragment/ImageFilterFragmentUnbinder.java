/*
 * Butter Knife binding for ImageFilterFragment that attaches a debounced apply listener in the
 * constructor and detaches it in unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class ImageFilterFragmentUnbinder<T extends ImageFilterFragment> implements Unbinder {
    protected T target;
    private View applyButton;

    public ImageFilterFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredView throws if the layout has no btn_apply, so binding fails at once instead
        // of later.
        this.applyButton = finder.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
        this.applyButton.setOnClickListener(new ImageFilterApplyClickListener(this, target));
    }

    @Override
    public final void unbind() {
        // A null target means unbind already ran, so a second call throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.applyButton.setOnClickListener(null);
        this.applyButton = null;
        this.target = null;
    }
}
