/*
 * Binds ImageCollageFragment's layout, border and background buttons, their three selection views
 * and the background new-mark view. A debounced click on each button is routed to the fragment's
 * onClickView. Each button is found once, cast to TextView for the fragment field, and kept in a
 * field here so its listener can be removed later. unbind nulls the seven fragment fields,
 * detaches the three listeners and drops the target.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class ImageCollageFragmentUnbinder<T extends ImageCollageFragment> implements Unbinder {
    protected T target;
    private View backgroundView;
    private View borderView;
    private View layoutView;

    public ImageCollageFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // One lookup serves both the field and the click binding, so the description names both
        // for the error raised if the ID is missing.
        View view = finder.findRequiredView(source, R.id.grid_layout, "field 'mBtnLayout' and method 'onClickView'");
        // castView throws if the view is not a TextView. CollageMarkAlignRunnable depends on this
        // for mBtnBackground, because it reads the button's paint and text.
        target.mBtnLayout = finder.castView(view, R.id.grid_layout, "field 'mBtnLayout'", TextView.class);
        this.layoutView = view;
        view.setOnClickListener(new GridLayoutClickListener(this, target));
        view = finder.findRequiredView(source, R.id.grid_border, "field 'mBtnBorder' and method 'onClickView'");
        target.mBtnBorder = finder.castView(view, R.id.grid_border, "field 'mBtnBorder'", TextView.class);
        this.borderView = view;
        view.setOnClickListener(new GridBorderClickListener(this, target));
        view = finder.findRequiredView(source, R.id.grid_background, "field 'mBtnBackground' and method 'onClickView'");
        target.mBtnBackground = finder.castView(view, R.id.grid_background, "field 'mBtnBackground'", TextView.class);
        this.backgroundView = view;
        view.setOnClickListener(new GridBackgroundClickListener(this, target));
        // The selection and new-mark views stay plain Views with no listeners, so unbind only
        // nulls them.
        target.mSelectedLayout = finder.findRequiredView(source, R.id.selected_layout, "field 'mSelectedLayout'");
        target.mSelectedBorder = finder.findRequiredView(source, R.id.selected_border, "field 'mSelectedBorder'");
        target.mSelectedBackground = finder.findRequiredView(source, R.id.selected_background, "field 'mSelectedBackground'");
        target.mNewMarkBackground = finder.findRequiredView(source, R.id.new_mark_background_grid, "field 'mNewMarkBackground'");
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind throws here instead of calling setOnClickListener on the button
            // fields, which are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnLayout = null;
        target.mBtnBorder = null;
        target.mBtnBackground = null;
        target.mSelectedLayout = null;
        target.mSelectedBorder = null;
        target.mSelectedBackground = null;
        target.mNewMarkBackground = null;
        this.layoutView.setOnClickListener(null);
        this.layoutView = null;
        this.borderView.setOnClickListener(null);
        this.borderView = null;
        this.backgroundView.setOnClickListener(null);
        this.backgroundView = null;
        this.target = null;
    }
}
