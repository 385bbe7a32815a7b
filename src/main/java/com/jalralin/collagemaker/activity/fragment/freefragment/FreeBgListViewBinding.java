/*
 * Binds FreeBgListFragment's background RecyclerView and routes its cancel and apply buttons,
 * through debouncing listeners, to the fragment's onClick. unbind() clears the field and both
 * listeners, and it throws if called a second time.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class FreeBgListViewBinding<T extends FreeBgListFragment> implements Unbinder {
    protected T target;

    private View cancelButton;
    private View applyButton;

    public FreeBgListViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Fails if bg_recycleView is missing or is not a RecyclerView, naming the field in the
        // error.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.bg_recycleView, "field 'mRecyclerView'", RecyclerView.class);

        cancelButton = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        cancelButton.setOnClickListener(new FreeBgListCancelClickListener(this, target));
        applyButton = finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        applyButton.setOnClickListener(new FreeBgListApplyClickListener(this, target));
    }

    @Override
    public final void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target.mRecyclerView = null;

        // Removing the listeners lets the buttons release listeners that hold this binding and the
        // fragment.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        applyButton.setOnClickListener(null);
        applyButton = null;

        this.target = null;
    }
}
