/*
 * Wires the doodle panel's views for ButterKnife. The constructor fetches each required view from
 * source, stores the colour list into the fragment's field and attaches one listener per button,
 * each holding this binder and the fragment. unbind reverses this: it clears the fragment field,
 * detaches every listener and drops every view, and clearing target makes the binder unusable
 * afterwards.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

/**
 * Binds the doodle panel's colour list and its five buttons (apply, undo, clear, brush width and
 * opacity), which all route to onViewClick.
 */
public final class ImageDoodleFragmentUnbinder<T extends ImageDoodleFragment> implements Unbinder {
    /**
     * Non-null only while bound. unbind sets it to null last, and a later unbind uses that to
     * detect the cleared state.
     */
    protected T target;
    private View applyView;
    private View undoView;
    private View clearView;
    private View widthView;
    private View alphaView;

    public ImageDoodleFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // The quoted description names the field or method in the exception that findRequiredView
        // and findRequiredViewAsType throw when the id is not in the layout.
        target.mColorRecyclerView = finder.findRequiredViewAsType(source, R.id.doodle_color_recyclerView, "field 'mColorRecyclerView'", RecyclerView.class);
        this.applyView = finder.findRequiredView(source, R.id.btn_apply, "method 'onViewClick'");
        this.applyView.setOnClickListener(new DoodleApplyClickListener(this, target));
        this.undoView = finder.findRequiredView(source, R.id.btn_doodle_undo, "method 'onViewClick'");
        this.undoView.setOnClickListener(new DoodleUndoClickListener(this, target));
        this.clearView = finder.findRequiredView(source, R.id.btn_doodle_clear, "method 'onViewClick'");
        this.clearView.setOnClickListener(new DoodleClearClickListener(this, target));
        this.widthView = finder.findRequiredView(source, R.id.btn_doodle_width, "method 'onViewClick'");
        this.widthView.setOnClickListener(new DoodleWidthClickListener(this, target));
        this.alphaView = finder.findRequiredView(source, R.id.btn_doodle_alpha, "method 'onViewClick'");
        this.alphaView.setOnClickListener(new DoodleAlphaClickListener(this, target));
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind throws because target is already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fragment's field is cleared so the fragment does not keep the list after unbinding.
        target.mColorRecyclerView = null;
        this.applyView.setOnClickListener(null);
        this.applyView = null;
        this.undoView.setOnClickListener(null);
        this.undoView = null;
        this.clearView.setOnClickListener(null);
        this.clearView = null;
        this.widthView.setOnClickListener(null);
        this.widthView = null;
        this.alphaView.setOnClickListener(null);
        this.alphaView = null;
        this.target = null;
    }
}
