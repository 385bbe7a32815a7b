/*
 * Binds FreeBorderFragment's border and space level labels, seek bars, border layout and space
 * icon to its fields. It attaches no listeners, so unbind() only nulls those six fields and the
 * target, and it throws if the binding was already cleared.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.AppCompatImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class FreeBorderViewBinding<T extends FreeBorderFragment> implements Unbinder {
    protected T target;

    public FreeBorderViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup fails if its id is missing or the view is not of the given type, naming the
        // field in the error.
        target.mBorderLevel = finder.findRequiredViewAsType(source, R.id.border_text_level, "field 'mBorderLevel'", TextView.class);
        target.mBorderSeekbar = finder.findRequiredViewAsType(source, R.id.border_seekbar, "field 'mBorderSeekbar'", SeekBar.class);
        target.mSpaceLevel = finder.findRequiredViewAsType(source, R.id.space_text_level, "field 'mSpaceLevel'", TextView.class);
        target.mSpaceSeekbar = finder.findRequiredViewAsType(source, R.id.space_seekbar, "field 'mSpaceSeekbar'", SeekBar.class);
        target.mBorderLayout = finder.findRequiredViewAsType(source, R.id.border_layout, "field 'mBorderLayout'", LinearLayout.class);
        target.mSpaceIcon = finder.findRequiredViewAsType(source, R.id.space_icon, "field 'mSpaceIcon'", AppCompatImageView.class);
    }

    @Override
    public final void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target.mBorderLevel = null;
        this.target.mBorderSeekbar = null;
        this.target.mSpaceLevel = null;
        this.target.mSpaceSeekbar = null;
        this.target.mBorderLayout = null;
        this.target.mSpaceIcon = null;

        this.target = null;
    }
}
