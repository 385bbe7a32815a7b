/*
 * Binds BorderFragment's five view fields from the inflated source and clears them in unbind: the
 * border and space level texts, their seek bars and the border layout. No listeners are attached
 * here, so unbinding only nulls fields.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class BorderFragmentUnbinder<T extends BorderFragment> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws an error naming the field if an ID is missing from the source
     * or the view has the wrong type.
     */
    public BorderFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mBorderLevel = finder.findRequiredViewAsType(source, R.id.border_text_level, "field 'mBorderLevel'", TextView.class);
        target.mBorderSeekbar = finder.findRequiredViewAsType(source, R.id.border_seekbar, "field 'mBorderSeekbar'", SeekBar.class);
        target.mSpaceLevel = finder.findRequiredViewAsType(source, R.id.space_text_level, "field 'mSpaceLevel'", TextView.class);
        target.mSpaceSeekbar = finder.findRequiredViewAsType(source, R.id.space_seekbar, "field 'mSpaceSeekbar'", SeekBar.class);
        target.mBorderLayout = finder.findRequiredViewAsType(source, R.id.border_layout, "field 'mBorderLayout'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBorderLevel = null;
        target.mBorderSeekbar = null;
        target.mSpaceLevel = null;
        target.mSpaceSeekbar = null;
        target.mBorderLayout = null;
        this.target = null;
    }
}
