/*
 * Binds TextSnapPanel's snap label and snap switch from the inflated source, and nulls both in
 * unbind. No listener is attached here, so unbinding only clears fields.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class TextSnapPanelUnbinder<T extends TextSnapPanel> implements Unbinder {
    protected T target;

    public TextSnapPanelUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mTvTextSnap = finder.findRequiredViewAsType(source, R.id.tv_text_snap, "field 'mTvTextSnap'", TextView.class);
        // The view must be a SwitchCompat, otherwise binding throws an error naming mSwitchSnap.
        target.mSwitchSnap = finder.findRequiredViewAsType(source, R.id.switch_snap, "field 'mSwitchSnap'", SwitchCompat.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTvTextSnap = null;
        target.mSwitchSnap = null;
        this.target = null;
    }
}
