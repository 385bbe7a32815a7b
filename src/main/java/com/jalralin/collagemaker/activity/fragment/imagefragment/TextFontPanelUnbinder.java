/*
 * Binds TextFontPanel's font recycler view from the inflated source and nulls it again in unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class TextFontPanelUnbinder<T extends TextFontPanel> implements Unbinder {
    protected T target;

    public TextFontPanelUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // This throws with a message naming mRecyclerView if font_recyclerView is missing or is
        // not a RecyclerView.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.font_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        this.target = null;
    }
}
