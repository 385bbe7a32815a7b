/*
 * Binds FreeBgRatioBorderFragment's background, border and ratio tabs and their selection
 * indicator views. Each tab is found once, cast to TextView for the fragment's field and given a
 * debouncing listener that calls onClickView. The raw view is kept here so that unbind() can
 * remove that listener. unbind() nulls every bound field and listener, and it throws if called
 * again.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class FreeBgRatioBorderViewBinding<T extends FreeBgRatioBorderFragment> implements Unbinder {
    protected T target;

    private View backgroundView;
    private View borderView;
    private View ratioView;

    public FreeBgRatioBorderViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Uses findRequiredView followed by castView rather than a single typed lookup, because
        // the same view also needs the click listener. The quoted text names both uses in any
        // error.
        View view = finder.findRequiredView(source, R.id.free_background, "field 'mBtnBackground' and method 'onClickView'");
        target.mBtnBackground = finder.castView(view, R.id.free_background, "field 'mBtnBackground'", TextView.class);
        backgroundView = view;
        view.setOnClickListener(new FreeBgRatioBackgroundClickListener(this, target));

        view = finder.findRequiredView(source, R.id.free_border, "field 'mBtnBorder' and method 'onClickView'");
        target.mBtnBorder = finder.castView(view, R.id.free_border, "field 'mBtnBorder'", TextView.class);
        borderView = view;
        view.setOnClickListener(new FreeBgRatioBorderClickListener(this, target));

        view = finder.findRequiredView(source, R.id.free_ratio, "field 'mBtnRatio' and method 'onClickView'");
        target.mBtnRatio = finder.castView(view, R.id.free_ratio, "field 'mBtnRatio'", TextView.class);
        ratioView = view;
        view.setOnClickListener(new FreeBgRatioRatioClickListener(this, target));

        // The selection indicators are bound as plain Views, with no cast and no listener.
        target.mSelectedRatio = finder.findRequiredView(source, R.id.selected_ratio, "field 'mSelectedRatio'");
        target.mSelectedBorder = finder.findRequiredView(source, R.id.selected_border, "field 'mSelectedBorder'");
        target.mSelectedBackground = finder.findRequiredView(source, R.id.selected_bg, "field 'mSelectedBackground'");
    }

    @Override
    public final void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target.mBtnBackground = null;
        this.target.mBtnBorder = null;
        this.target.mBtnRatio = null;
        this.target.mSelectedRatio = null;
        this.target.mSelectedBorder = null;
        this.target.mSelectedBackground = null;

        // Each listener is removed before its view reference is dropped, so no button keeps a
        // listener after unbind.
        backgroundView.setOnClickListener(null);
        backgroundView = null;
        borderView.setOnClickListener(null);
        borderView = null;
        ratioView.setOnClickListener(null);
        ratioView = null;

        this.target = null;
    }
}
