/*
 * Binds ImageBackgroundFragment's views from the inflated source: the blur seek bar, the thumbnail
 * and color recycler views, the filter and color bar layouts, and the title. It also wires the
 * cancel and apply buttons to debounced listeners that both call the fragment's onClick. unbind
 * undoes all of it. It nulls the six view fields, detaches both listeners and drops the target, so
 * a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.smartapp.photoeditor.collagemaker.R;

public final class ImageBackgroundFragmentUnbinder<T extends ImageBackgroundFragment> implements Unbinder {
    protected T target;
    private View applyView;
    private View cancelView;

    public ImageBackgroundFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mBlurLeverSeekBar = finder.findRequiredViewAsType(source, R.id.blur_lever_seekBar, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.mThumbnailRv = finder.findRequiredViewAsType(source, R.id.recyclerView_gallery_thumbnail, "field 'mThumbnailRv'", RecyclerView.class);
        target.filterSelected = finder.findRequiredViewAsType(source, R.id.filter_selected, "field 'filterSelected'", LinearLayout.class);
        target.colorBarView = finder.findRequiredViewAsType(source, R.id.color_bar_view, "field 'colorBarView'", RelativeLayout.class);
        target.mColorSelectorRv = finder.findRequiredViewAsType(source, R.id.color_selector_recyclerview, "field 'mColorSelectorRv'", RecyclerView.class);
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        // Each button view is kept in a field here so unbind can detach its listener. The "method
        // 'onClick'" text only names this binding in the error raised if the ID is missing.
        this.cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        this.cancelView.setOnClickListener(new ImageBackgroundCancelListener(this, target));
        this.applyView = finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        this.applyView.setOnClickListener(new ImageBackgroundApplyListener(this, target));
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so this call throws rather than clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBlurLeverSeekBar = null;
        target.mThumbnailRv = null;
        target.filterSelected = null;
        target.colorBarView = null;
        target.mColorSelectorRv = null;
        target.mTvTitle = null;
        // Clearing the listeners drops their references to the fragment, because each listener
        // holds both the fragment and this unbinder.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.applyView.setOnClickListener(null);
        this.applyView = null;
        this.target = null;
    }
}
